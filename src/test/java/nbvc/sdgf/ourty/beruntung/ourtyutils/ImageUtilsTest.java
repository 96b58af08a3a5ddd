package nbvc.sdgf.ourty.beruntung.ourtyutils;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.common.toollibrary.entity.ALiImageEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import nbvc.sdgf.ourty.beruntung.ourtynetapi.FixedUtils;
import nbvc.sdgf.ourty.beruntung.ourtynetapi.NetWork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ourtyserver.ServerState;
import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    private static final String DIR = "cashday/authimg/2024-05-01";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServerState state;
    private ALiImageEntity.ResponseBean.ContBean params;

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        state = server().state();
        CashCookie.saveToken(app, state.loginAs("081377700061"));
        AtomicReference<ALiImageEntity> reply = new AtomicReference<>();
        NetWork.getInstance().getImageUploadParams(new Subscriber<ALiImageEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ALiImageEntity entity) {
                reply.set(entity);
            }
        }, new HashMap<>());
        waitFor("the upload parameters", () -> reply.get() != null);
        assertEquals(1, reply.get().getCode());
        params = reply.get().getResponse().getCont();
    }

    @Test
    public void anUploadedPhotoAndVideoComeBackFromTheirUrlsByteForByte() throws Exception {
        File photo = new File(app.getCacheDir(), "ktp.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] bytes = ImageUtils.imageBytes(photo.getPath());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), bytes);
        String photoUrl = upload(bytes);
        assertTrue(photoUrl, photoUrl.startsWith(FixedUtils.BASE_URL + DIR + "/") && photoUrl.endsWith(".jpg"));
        assertArrayEquals(bytes, download(photoUrl));
        ServerState.StoredObject stored = state.object(photoUrl.substring(FixedUtils.BASE_URL.length()));
        assertEquals(state.user("081377700061").uid, stored.uid);

        File video = new File(app.getCacheDir(), "rekaman.mp4");
        byte[] clip = new byte[300000];
        new Random(6).nextBytes(clip);
        Files.write(video.toPath(), clip);
        ALiImageEntity.ResponseBean.ContBean.CredentialsBean c = params.getCredentials();
        String videoUrl = ImageUtils.UploanVideoFile(app, params.getBucket(), c.getAccessKeyId(), c.getAccessKeySecret(),
                c.getSecurityToken(), "cashday/authvideo/2024-05-01", video.getPath());
        assertTrue(videoUrl, videoUrl.endsWith(".mp4"));
        assertArrayEquals(clip, download(videoUrl));
    }

    @Test
    public void uploadsWithAWrongSecretOrExpiredCredentialsFailAndAMissingFileHasNoBytes() throws Exception {
        ALiImageEntity.ResponseBean.ContBean.CredentialsBean c = params.getCredentials();
        assertEquals("", ImageUtils.UploadFile(app, params.getBucket(), c.getAccessKeyId(), "rahasia-salah",
                c.getSecurityToken(), DIR, new byte[]{1, 2, 3}));
        state.advanceClock(ServerState.OSS_CREDENTIAL_MILLIS + 1000);
        try {
            assertEquals("", upload(new byte[]{1, 2, 3}));
        } finally {
            state.advanceClock(-ServerState.OSS_CREDENTIAL_MILLIS - 1000);
        }
        assertNull(ImageUtils.imageBytes(new File(app.getCacheDir(), "tidak-ada.jpg").getPath()));
    }

    private String upload(byte[] bytes) {
        ALiImageEntity.ResponseBean.ContBean.CredentialsBean c = params.getCredentials();
        return ImageUtils.UploadFile(app, params.getBucket(), c.getAccessKeyId(), c.getAccessKeySecret(),
                c.getSecurityToken(), DIR, bytes);
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
