/*
 * Plays the video named by the launching intent's "videoPath" extra on a SurfaceView and loops it
 * once playback starts. onLoadDataRemote creates the player, gives it the source and prepares it,
 * while the inner surface callback connects the player to the surface once that surface exists.
 * Both ways back stop playback and close the screen, and onDestroy releases the player.
 */
package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign

import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.ProgressBar

import butterknife.ButterKnife
import butterknife.OnClick

import java.io.IOException

import nbvc.sdgf.ourty.beruntung.R
import nbvc.sdgf.ourty.beruntung.ourtypage.OurtyBaseActivity

class OurtyPlayVideoActivity : OurtyBaseActivity() {

    private var holder: SurfaceHolder? = null

    private var player: MediaPlayer? = null
    internal var videoPath = ""
    override fun onInitView() {
        ButterKnife.bind(this)
    }

    override fun onLoadDataRemote() {
        // If the extras bundle is null, the !! throws; a missing "videoPath" key gives an empty
        // path.
        videoPath = intent.extras!!.getString("videoPath", "")
        player = MediaPlayer()
        try {
            player!!.setDataSource(this, Uri.parse(videoPath))

            val surfaceView = findViewById<SurfaceView>(R.id.videoplay_sf)
            holder = surfaceView.holder
            // The surface may not exist yet at this point, so the player is attached to it later,
            // in surfaceCreated.
            holder!!.addCallback(MyCallBack())

            player!!.prepare()
            player!!.setOnPreparedListener(object: MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer?) {
                    val progressBar= findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.INVISIBLE
                    player!!.start()
                    player!!.isLooping = true
                }
            })
        }catch (e: IOException) {
            // An IOException from setDataSource or prepare is only printed, and the screen stays
            // open.
            e.printStackTrace()
        }
    }

    private inner class MyCallBack : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // Until this runs, the player has no surface to draw decoded frames on.
            player!!.setDisplay(holder)
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {

        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {

        }
    }

    /**
     * This binding works only because ButterKnife.bind runs in onInitView.
     */
    @OnClick(R.id.common_back_layout)
    fun onViewClicked() {
        player!!.stop()
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        player!!.stop()
        finish()
    }

    override fun setLayoutResource(): Int {
        return R.layout.activity_ourty_video_play
    }

    // However the screen is left, the player's decoder and media resources go with it.
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }
}
