package nbvc.sdgf.ourty.beruntung.ourtypage.ourtycampaign;

import static nbvc.sdgf.ourty.beruntung.AppTestSupport.click;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.freshPreferences;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.server;
import static nbvc.sdgf.ourty.beruntung.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.common.toollibrary.utils.Config;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import nbvc.sdgf.ourty.beruntung.R;
import nbvc.sdgf.ourty.beruntung.ourtyentity.SendiriPhoneEntity;
import nbvc.sdgf.ourty.beruntung.ourtyutils.Android720pFormatStrategy;
import nbvc.sdgf.ourty.beruntung.ourtyutils.CashCookie;
import nbvc.sdgf.ourty.beruntung.ourtyview.LoadingDialog;
import nbvc.sdgf.ourty.beruntung.ourtyview.PromptlyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import ourtyserver.ServerState;

/**
 * The verification steps as a new logged-in user goes through them: identity, life info, video,
 * bank card, then the data sources; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OurtyVerificationStepsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServerState state;

    @Before
    public void setUp() throws Exception {
        freshPreferences();
        state = server().state();
        // Granted up front so the camera, recording and contacts steps never stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS);
    }

    @Test
    public void identityIsSentWithItsChoicesAndUploadedPhotosThenLifeInfoFollows() throws Exception {
        ServerState.User user = login("081377700101");
        OurtyIdentityInfoActivity activity = open(OurtyIdentityInfoActivity.class, 0);
        waitForOptions(activity);
        ((TextView) activity.findViewById(R.id.autidentity_name)).setText("Siti Rahma");
        ((TextView) activity.findViewById(R.id.autidentity_idcard)).setText("3171234567890001");
        choose(activity, R.id.autidentity_sex, 1);
        choose(activity, R.id.autidentity_education, 4);
        choose(activity, R.id.autidentity_marriage, 1);
        click(activity.findViewById(R.id.autidentity_birthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's month is zero-based: (1992, 4, 17) is shown as "1992-05-17".
        date.updateDate(1992, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1992-05-17", ((TextView) activity.findViewById(R.id.autidentity_birthday)).getText().toString());
        click(activity.findViewById(R.id.autidentity_next_tv));
        // Next before the photos are taken only toasts; nothing is sent.
        assertEquals(app.getString(R.string.aut_emptytoast), ShadowToast.getTextOfLatestToast());

        // each example dialog's button logs its own photo and opens the camera for that photo
        takePhoto(activity, R.id.autidentity_front_img, "front", "log_TPCfront_Ikonw");
        takePhoto(activity, R.id.autidentity_hand_img, "hand", "log_andleTPC_Ikonw");
        click(activity.findViewById(R.id.autidentity_next_tv));
        waitFor("the ID confirmation", () -> ShadowDialog.getLatestDialog() instanceof PromptlyDialog);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("3171234567890001", ((TextView) confirm.findViewById(R.id.dialog_idver_idcard)).getText().toString());
        assertEquals("Perempuan", ((TextView) confirm.findViewById(R.id.dialog_idver_sex)).getText().toString());
        click(confirm.findViewById(R.id.dialog_idver_affirm));

        waitFor("the identity on the server", () -> user.autSteps.contains("userInfo"));
        JsonObject sent = user.autInfo.get("userInfo");
        assertEquals("Siti Rahma", sent.get("name").getAsString());
        assertEquals("Sarjana (S1)", sent.get("education").getAsString());
        // The key of the photo on the server is the path of the URL that was sent.
        assertNotNull(state.object(key(sent.get("handImg").getAsString())));
        assertNext(activity, OurtyLifeInfoActivity.class, 1);
    }

    @Test
    public void lifeInfoIsSentWithAddressContactsChoicesAndPhotosThenTheVideoStepFollows() throws Exception {
        ServerState.User user = login("081377700102");
        complete(user, "userInfo");
        OurtyLifeInfoActivity activity = open(OurtyLifeInfoActivity.class, 1);
        waitForOptions(activity);
        click(activity.findViewById(R.id.autlife_address_value));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OurtyCityListActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Result code 8 is passed as is; the address fields are read from this reply.
        shadowOf(activity).receiveResult(picker.intent, 8, new Intent().putExtra("provincialName", "DKI Jakarta")
                .putExtra("cityName", "Kota Jakarta Selatan").putExtra("areaName", "Tebet").putExtra("streetName", "Tebet Barat"));
        int[] relations = {R.id.autlife_relationship_value_one, R.id.autlife_relationship_value_two,
                R.id.autlife_relationship_value_three, R.id.autlife_relationship_value_four};
        int[] people = {R.id.autlife_linkman_value_one, R.id.autlife_linkman_value_two,
                R.id.autlife_linkman_value_three, R.id.autlife_linkman_value_four};
        for (int i = 0; i < 4; i++) {
            // Relation rows alternate between 0 and 1, so the second contact gets row 1, which is
            // asserted below.
            choose(activity, relations[i], i % 2);
            click(activity.findViewById(people[i]));
            ShadowActivity.IntentForResult contacts = shadowOf(activity).getNextStartedActivityForResult();
            // Each contact slot asks with its 1-based index as "type", and the reply must carry
            // the same type.
            assertEquals(String.valueOf(i + 1), contacts.intent.getStringExtra("type"));
            SendiriPhoneEntity person = new SendiriPhoneEntity();
            person.setName("Kontak " + i);
            // For i = 3 this gives "081200000003", the phone checked for the fourth contact below.
            person.setPhone("08120000000" + i);
            shadowOf(activity).receiveResult(contacts.intent, Activity.RESULT_OK, new Intent().putExtra("type", String.valueOf(i + 1))
                    .putExtra("position", 0).putExtra("contactsList", new ArrayList<>(Collections.singletonList(person))));
        }
        choose(activity, R.id.autlife_your_jop_value, 2);
        choose(activity, R.id.autlife_monthly_income_value, 1);
        choose(activity, R.id.autlife_monthly_pay_off_value, 0);
        choose(activity, R.id.autlife_upload_imgonetitle, 1);
        choose(activity, R.id.autlife_upload_imgtwotitle, 1); // the same title twice is not taken
        assertEquals("", ((TextView) activity.findViewById(R.id.autlife_upload_imgtwotitle)).getText().toString());
        choose(activity, R.id.autlife_upload_imgtwotitle, 2);
        takeWorkPhoto(activity, R.id.autlife_upload_img_one, "one");
        takeWorkPhoto(activity, R.id.autlife_upload_img_two, "two");
        click(activity.findViewById(R.id.autlife_next_tv));

        waitFor("the life info on the server", () -> user.autSteps.contains("lifeInfo"));
        JsonObject sent = user.autInfo.get("lifeInfo");
        assertEquals("Tebet Barat", sent.get("streetName").getAsString());
        assertEquals("Ibu", sent.getAsJsonArray("linkmans").get(1).getAsJsonObject().get("relation").getAsString());
        assertEquals("081200000003", sent.getAsJsonArray("linkmans").get(3).getAsJsonObject().get("phone").getAsString());
        assertEquals("Wiraswasta", sent.get("job").getAsString());
        assertEquals("Slip gaji", sent.get("workImgOneTitle").getAsString());
        assertNotNull(state.object(key(sent.get("workImgTwo").getAsString())));
        assertNext(activity, OurtyVideoInfoActivity.class, 2);
    }

    @Test
    public void aRecordedClipIsUploadedAndSentThenTheBankStepFollows() throws Exception {
        ServerState.User user = login("081377700103");
        complete(user, "userInfo", "lifeInfo");
        OurtyVideoInfoActivity activity = open(OurtyVideoInfoActivity.class, 2);
        waitFor("the upload parameters", () -> activity.getALiImageEntity() != null);
        deliver(activity, record(activity, 7));
        assertEquals("7s", ((TextView) activity.findViewById(R.id.aut_video_time)).getText().toString());
        click(activity.findViewById(R.id.aut_video_play));
        Intent play = shadowOf(activity).getNextStartedActivity();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(play.getStringExtra("videoPath"))),
                new ShadowMediaPlayer.MediaInfo(7000, 0));
        ActivityController<OurtyPlayVideoActivity> player = Robolectric.buildActivity(OurtyPlayVideoActivity.class, play).setup();
        // ButterKnife drops a click until the main looper has run since the last one, in any test
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        click(player.get().findViewById(R.id.common_back_layout));
        assertTrue(player.get().isFinishing());
        // Destroying the player page releases its MediaPlayer, which is then in the END state.
        player.destroy();
        MediaPlayer media = ReflectionHelpers.getField(player.get(), "player");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
        click(activity.findViewById(R.id.aut_video_next_tv));

        waitFor("the video on the server", () -> user.autSteps.contains("userVideo"));
        JsonObject sent = user.autInfo.get("userVideo");
        assertEquals("7", sent.get("videoTime").getAsString());
        assertTrue(state.object(key(sent.get("videoUrl").getAsString())).key.endsWith(".mp4"));
        assertNotNull(state.object(key(sent.get("videoImg").getAsString())));
        assertNext(activity, OurtyBankInfoActivity.class, 3);

        // With status 3, back from the video step returns to life info and carries status 3.
        OurtyVideoInfoActivity again = open(OurtyVideoInfoActivity.class, 3);
        click(again.findViewById(R.id.common_back_layout));
        assertNext(again, OurtyLifeInfoActivity.class, 3);
    }

    @Test
    public void aLargeClipIsScaledTo1280OnItsLongerSideKeepingItsShape() {
        Android720pFormatStrategy strategy = new Android720pFormatStrategy();
        // 1600x1200 is scaled by 0.8 to 1280x960. 1080x1440 is scaled by 1280/1440 to 960x1280, so
        // the longer side is always 1280 and the ratio is kept.
        MediaFormat wide = strategy.createVideoOutputFormat(MediaFormat.createVideoFormat("video/avc", 1600, 1200));
        assertEquals(1280, wide.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(960, wide.getInteger(MediaFormat.KEY_HEIGHT));
        MediaFormat tall = strategy.createVideoOutputFormat(MediaFormat.createVideoFormat("video/avc", 1080, 1440));
        assertEquals(960, tall.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(1280, tall.getInteger(MediaFormat.KEY_HEIGHT));
    }

    @Test
    public void theBankCardCompletesTheStepsAndLeadsToTheDataSourcesOrThePasswordPrompt() throws Exception {
        ServerState.User user = login("081377700104");
        complete(user, "userInfo", "lifeInfo", "userVideo");
        OurtyBankInfoActivity activity = fillBank(3);
        ((TextView) activity.findViewById(R.id.aut_bank_affirmnumber)).setText("1234567891");
        click(activity.findViewById(R.id.aut_bank_next_tv));
        assertEquals(app.getString(R.string.aut_bankaffirmfailtoast), ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.aut_bank_affirmnumber)).setText("1234567890");
        click(activity.findViewById(R.id.aut_bank_next_tv));
        waitFor("the card on the server", () -> user.autSteps.contains("userBankCard"));
        assertEquals("BNI", user.autInfo.get("userBankCard").get("bankName").getAsString());
        // After the card, the server counts 3 for this user.
        assertEquals(3, state.userStatus(user));
        waitFor("the page to close", activity::isFinishing);
        assertEquals(OurtySpilderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a data source done, no transaction password: the set-password prompt
        CashCookie.saveInt(app, "ifSpilder", 1);
        OurtyBankInfoActivity second = fillBank(3);
        click(second.findViewById(R.id.aut_bank_next_tv));
        PromptlyDialog prompt = ReflectionHelpers.getField(second, "promptlyDialog");
        waitFor("the password prompt", prompt::isShowing);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.promptly_ifsetpwd_layout).getVisibility());
        click(prompt.findViewById(R.id.promptly_ifsetpwd_set));
        Intent setPwd = shadowOf(second).getNextStartedActivity();
        assertEquals(OurtySetPwdActivity.class.getName(), setPwd.getComponent().getClassName());
        assertEquals("set_pwd_uthentication", setPwd.getStringExtra("jumpInfo"));

        // both done: the page just closes
        CashCookie.saveInt(app, "setDealPwd", 1);
        OurtyBankInfoActivity third = fillBank(3);
        click(third.findViewById(R.id.aut_bank_next_tv));
        waitFor("the page to close", third::isFinishing);
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void aDataSourceRunsThroughTheMoxieServiceAndTheGridFollows() throws Exception {
        ServerState.User user = login("081377700105");
        CashCookie.saveInt(app, "ifSpilder", 1);
        OurtySpilderActivity activity = Robolectric.buildActivity(OurtySpilderActivity.class).setup().get();
        GridView required = activity.findViewById(R.id.spilder_require_grid);
        waitFor("the data sources", () -> required.getCount() == 3);
        assertEquals(5, ((GridView) activity.findViewById(R.id.spilder_opt_grid)).getCount());
        // Opening the data sources page resets ifSpilder to 0 until a source completes.
        assertEquals(0, CashCookie.getInt(app, "ifSpilder"));
        assertEquals(View.GONE, cell(required, 1).findViewById(R.id.item_spilder_gray).getVisibility());

        // The check mark shows at once; the gray cover appears only after the server reports the
        // source.
        required.performItemClick(cell(required, 1), 1, 0);
        assertEquals(View.VISIBLE, cell(required, 1).findViewById(R.id.item_spilder_check).getVisibility());
        waitFor("the grid to follow the server", () -> cell(required, 1).findViewById(R.id.item_spilder_gray).getVisibility() == View.VISIBLE);
        assertTrue(user.spilderSources.contains("gojek"));
        assertEquals(1, CashCookie.getInt(app, "ifSpilder"));
        // A source already done is not run again; it only toasts.
        required.performItemClick(cell(required, 1), 1, 0);
        assertEquals(app.getString(R.string.spilder_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reopeningEachStepWithStatus4ShowsWhatWasSentReadOnly() throws Exception {
        complete(login("081377700106"), "userInfo", "lifeInfo", "userVideo", "userBankCard");
        OurtyIdentityInfoActivity identity = open(OurtyIdentityInfoActivity.class, 4);
        // Status 4 loads what complete() sent and shows it read-only.
        waitFor("the identity", () -> "Siti Rahma".equals(text(identity, R.id.autidentity_name)));
        assertEquals("SMA/SMK", text(identity, R.id.autidentity_education));
        assertReadOnly(identity, R.id.autidentity_sex, R.id.autidentity_next_tv);
        OurtyLifeInfoActivity life = open(OurtyLifeInfoActivity.class, 4);
        waitFor("the life info", () -> "Dewi 0815".equals(text(life, R.id.autlife_linkman_value_four)));
        // The address is shown as street, area, city and province joined with ", ".
        assertEquals("Tebet Barat, Tebet, Kota Jakarta Selatan, DKI Jakarta", text(life, R.id.autlife_address_value));
        assertEquals("Tempat kerja", text(life, R.id.autlife_upload_imgtwotitle));
        assertReadOnly(life, R.id.autlife_relationship_value_one, R.id.autlife_next_tv);
        OurtyVideoInfoActivity video = open(OurtyVideoInfoActivity.class, 4);
        waitFor("the video", () -> "http://localhost/v.mp4".equals(ReflectionHelpers.getField(video, "videoPath")));
        assertEquals(View.GONE, video.findViewById(R.id.aut_video_reset).getVisibility());
        assertReadOnly(video, R.id.aut_video_begin, R.id.aut_video_next_tv);
        OurtyBankInfoActivity bank = open(OurtyBankInfoActivity.class, 4);
        waitFor("the card", () -> "5550001111".equals(text(bank, R.id.aut_bank_affirmnumber)));
        assertEquals("BCA", text(bank, R.id.aut_bank_bankname));
        assertReadOnly(bank, R.id.aut_bank_banknumber, R.id.aut_bank_next_tv);
    }

    @Test
    public void theVideoStepRefusesShortClipsAndRecoversFromAFailedUploadOrCall() throws Exception {
        ServerState.User user = login("081377700107");
        // Only identity is done, so the server refuses the video call.
        complete(user, "userInfo"); // life info missing: the server refuses the video
        OurtyVideoInfoActivity activity = open(OurtyVideoInfoActivity.class, 2);
        waitFor("the upload parameters", () -> activity.getALiImageEntity() != null);
        // A 4-second clip is refused by the step itself with a dialog, before anything is sent; 7
        // and 8 seconds are accepted elsewhere in this class.
        deliver(activity, record(activity, 4));
        click(activity.findViewById(R.id.aut_video_next_tv));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.video_aut_dialogcontent2), text(refused, R.id.dialog_autvideo_content));
        click(refused.findViewById(R.id.dialog_autvideo_affirm));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aut_video_begin).getVisibility());

        deliver(activity, record(activity, 8));
        // With the captured frame gone, the frame upload fails. The step must toast and hide its
        // loader rather than send the call.
        assertTrue(new File(Config.CAPTURED_FRAME_FILE_PATH).delete()); // its frame cannot be uploaded
        click(activity.findViewById(R.id.aut_video_next_tv));
        waitFor("the failed upload", () -> app.getString(R.string.video_aut_requestempty).equals(ShadowToast.getTextOfLatestToast()));
        LoadingDialog loading = ReflectionHelpers.getField(activity, "loadingDialog");
        assertFalse(loading.dialogStatus());

        // Reset clears the refused clip so a new recording can be delivered.
        click(activity.findViewById(R.id.aut_video_reset));
        deliver(activity, record(activity, 8));
        click(activity.findViewById(R.id.aut_video_next_tv));
        waitFor("the server's refusal", () -> "Selesaikan langkah verifikasi sebelumnya".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the loader to go", () -> !loading.dialogStatus());
        assertFalse(user.autSteps.contains("userVideo"));
        complete(user, "lifeInfo");
        // The clip and frame were uploaded before, so only the call is repeated.
        click(activity.findViewById(R.id.aut_video_next_tv)); // uploaded already: only the call is sent again
        waitFor("the video on the server", () -> user.autSteps.contains("userVideo"));
        assertNext(activity, OurtyBankInfoActivity.class, 3);
    }

    @Test
    public void theVideoStepSaysWhenItsCallOrItsUploadParametersFailOnTheNetwork() throws Exception {
        complete(login("081377700112"), "userInfo"); // life info missing: the server refuses the video
        OurtyVideoInfoActivity activity = open(OurtyVideoInfoActivity.class, 2);
        waitFor("the upload parameters", () -> activity.getALiImageEntity() != null);
        deliver(activity, record(activity, 8));
        click(activity.findViewById(R.id.aut_video_next_tv));
        waitFor("the server's refusal", () -> "Selesaikan langkah verifikasi sebelumnya".equals(ShadowToast.getTextOfLatestToast()));
        server().stop();
        try {
            click(activity.findViewById(R.id.aut_video_next_tv)); // uploaded already: only the call is sent
            waitFor("the network error", () -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));

            // A page opened while offline never receives upload parameters, so next fails at once
            // with the same toast and nothing is awaited.
            OurtyVideoInfoActivity offline = open(OurtyVideoInfoActivity.class, 2); // no upload parameters come
            deliver(offline, record(offline, 8));
            click(offline.findViewById(R.id.aut_video_next_tv));
            assertEquals(app.getString(R.string.video_aut_requestempty), ShadowToast.getTextOfLatestToast());
        } finally {
            // Called in finally, whether or not the assertions pass, because this test stopped the
            // server.
            server();
        }
    }

    @Test
    public void whenTheCustomRecorderCannotRecordThePhonesCameraAppRecordsTheClip() throws Exception {
        login("081377700111");
        OurtyVideoInfoActivity activity = open(OurtyVideoInfoActivity.class, 2);
        click(activity.findViewById(R.id.aut_video_begin));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_autvideo_affirm));
        // Result code -20 from the custom recorder is what makes the video step fall back to the
        // camera-app recorder.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, -20, null);
        Intent fallback = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OurtyRecordVideoActivity.class.getName(), fallback.getComponent().getClassName());
        OurtyRecordVideoActivity recorder = Robolectric.buildActivity(OurtyRecordVideoActivity.class, fallback).setup().get();
        Intent capture = shadowOf(recorder).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File clip = new File(app.getCacheDir(), "camera-app.mp4");
        // A few fixed bytes, so the copy the recorder returns can be compared byte for byte with
        // the source.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(recorder).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Intent result = shadowOf(recorder).getResultIntent();
        // Tag "1" marks a clip from the camera app; clips from the custom recorder carry "0".
        assertEquals("1", result.getStringExtra("tag"));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(result.getStringExtra("filePath")).toPath()));
    }

    @Test
    public void theUploadCredentialsAreRenewedEveryTenMinutes() throws Exception {
        login("081377700108");
        OurtyLifeInfoActivity activity = open(OurtyLifeInfoActivity.class, 1);
        waitForOptions(activity);
        String first = activity.getALiImageEntity().getResponse().getCont().getCredentials().getAccessKeyId();
        // Nine minutes of looper time leave the upload credentials unchanged. The tenth minute
        // brings new ones, fetched asynchronously, so the check below waits for them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(first, activity.getALiImageEntity().getResponse().getCont().getCredentials().getAccessKeyId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor("new credentials", () -> !first.equals(activity.getALiImageEntity().getResponse().getCont().getCredentials().getAccessKeyId()));
    }

    @Test
    public void offlineTheBankStepAsksForTheBanksAgainOnlyAfterAPause() throws Exception {
        login("081377700109");
        int port = server().port();
        server().stop();
        AtomicInteger tries = new AtomicInteger();
        // Takes over the stopped server's port with a socket that accepts each connection and
        // closes it at once, counting every try the app makes. Closing this socket when the block
        // ends makes accept() throw, which ends the thread; it is a daemon so it cannot keep the
        // JVM alive.
        try (ServerSocket offline = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            Thread refuse = new Thread(() -> {
                while (true) {
                    try (Socket socket = offline.accept()) {
                        tries.incrementAndGet();
                    } catch (Exception closed) {
                        return;
                    }
                }
            });
            refuse.setDaemon(true);
            refuse.start();
            open(OurtyBankInfoActivity.class, 0);
            waitFor("the first tries", () -> tries.get() > 1);
            // Waits 1.5 seconds of real time. Fewer than 8 tries by then shows the step does not
            // retry in a tight loop.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idle();
            int before = tries.get();
            assertTrue("tries: " + before, before < 8);
            // Only after 5 seconds of main-looper time does the next request for the banks go out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitFor("the next try", () -> tries.get() > before);
        }
    }

    @Test
    public void verifyNowOnTheHomeOpensTheStepStillToDo() throws Exception {
        // With only identity done, "verify now" leads to life info.
        complete(login("081377700110"), "userInfo");
        CashCookie.saveBoolean(app, "showHomeView", true);
        ActivityController<OurtyBeruntungActivity> controller = Robolectric.buildActivity(OurtyBeruntungActivity.class).setup();
        OurtyBeruntungActivity home = controller.get();
        waitFor("the home card", () -> home.findViewById(R.id.home_rl).getVisibility() == View.VISIBLE);
        click(home.findViewById(R.id.home_page_btn));
        waitFor("the verification prompt", () -> ShadowDialog.getLatestDialog() instanceof PromptlyDialog
                && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.promptly_noaut_go));
        assertEquals(OurtyLifeInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
    }

    // ---------------------------------------------------------------- helpers

    private ServerState.User login(String phone) {
        // The token and uid are stored before any page opens, so every request is made as this
        // user.
        CashCookie.saveToken(app, state.loginAs(phone));
        ServerState.User user = state.user(phone);
        CashCookie.saveUid(app, user.uid);
        return user;
    }

    private <T extends Activity> T open(Class<T> type, int autStatusNum) {
        // autStatusNum is how many steps are done; 4 shows every step read-only.
        return Robolectric.buildActivity(type, new Intent(app, type).putExtra("autStatusNum", autStatusNum)).setup().get();
    }

    private static void waitForOptions(Activity activity) throws Exception {
        // Both the options and the upload parameters load asynchronously, and choices and photos
        // need them.
        waitFor("the options and upload parameters", () -> ReflectionHelpers.getField(activity, "optionentity") != null
                && ReflectionHelpers.getField(activity, "aLiImageEntity") != null);
    }

    /** Opens a choice's options sheet and picks a row. */
    private static void choose(Activity activity, int id, int position) throws Exception {
        click(activity.findViewById(id));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_options_lv);
        // performItemClick needs a row view, so one is built from the adapter for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    private void takePhoto(Activity activity, int id, String type, String event) throws Exception {
        click(activity.findViewById(id));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_example_btn));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(OurtyTakePhotoActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(type, camera.intent.getStringExtra("type"));
        // The newest GoogleAnalytics log line must name this photo's event.
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(ShadowLog.getLogsForTag("GoogleAnalytics").size() - 1).msg.contains(event));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("type", type).putExtra("imgPath", jpeg(type)));
    }

    private void takeWorkPhoto(Activity activity, int id, String type) throws Exception {
        choose(activity, id, 0);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type, camera.intent.getStringExtra("type"));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("type", type).putExtra("imgPath", jpeg(type)));
    }

    private String jpeg(String name) throws Exception {
        File file = new File(app.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 32x24 JPEG, so the file can be decoded and uploaded.
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** Starts recording from the video step, runs the recorder for the given seconds and returns its result. */
    static Intent record(OurtyVideoInfoActivity activity, int seconds) throws Exception {
        ShadowCamera.clearCameraInfo();
        // Registers a back camera (facing 0, orientation 90) and a front camera (facing 1,
        // orientation 270). Info left over from an earlier call is cleared first, so each
        // recording sees exactly these two.
        for (int id = 0; id < 2; id++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        click(activity.findViewById(R.id.aut_video_begin));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_autvideo_affirm));
        Intent start = shadowOf(activity).getNextStartedActivityForResult().intent;
        OurtyRecordVideoCustomActivity recorder = Robolectric.buildActivity(OurtyRecordVideoCustomActivity.class, start).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) recorder.findViewById(R.id.recordvideo_sf)).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks inside surfaceCreated
        // cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        android.hardware.Camera.Size size = ((android.hardware.Camera) ReflectionHelpers.getField(recorder, "camera")).getParameters().getPreviewSize();
        // A preview frame in the default NV21 format takes 12 bits per pixel, so a 640x480 preview
        // needs 640 * 480 * 3 / 2 = 460800 bytes. One frame is fed so the recorder has a frame
        // before recording starts.
        shadowOf((android.hardware.Camera) ReflectionHelpers.getField(recorder, "camera")).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        recorder.findViewById(R.id.recordvideo_btn).performClick();
        // Advances the main looper's clock by the given seconds so the recorder's timer counts
        // them; the duration shown and sent (for example "7s" and "7") comes from this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        recorder.findViewById(R.id.recordvideo_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Intent result = shadowOf(recorder).getResultIntent();
        assertEquals("0", result.getStringExtra("tag"));
        assertTrue(new File(Config.CAPTURED_FRAME_FILE_PATH).isFile());
        // Overwrites the recorded file with 20000 zero bytes so the upload has a fixed, non-empty
        // body.
        Files.write(new File(result.getStringExtra("filePath")).toPath(), new byte[20000]); // what the camera recorded
        // Keeps the intent that started the recorder so deliver() can route the result to that
        // request.
        return result.putExtra("request", start);
    }

    static void deliver(OurtyVideoInfoActivity activity, Intent result) {
        // Robolectric matches this intent against the ones started for result to find the request
        // code, so it must be the same intent the video step started.
        shadowOf(activity).receiveResult(result.getParcelableExtra("request"), Activity.RESULT_OK, result);
    }

    private OurtyBankInfoActivity fillBank(int autStatusNum) throws Exception {
        OurtyBankInfoActivity activity = open(OurtyBankInfoActivity.class, autStatusNum);
        waitFor("the name and the banks", () -> ReflectionHelpers.getField(activity, "optionentity") != null
                && "Siti Rahma".equals(((TextView) activity.findViewById(R.id.aut_bank_name)).getText().toString()));
        choose(activity, R.id.aut_bank_bankname, 2);
        ((TextView) activity.findViewById(R.id.aut_bank_banknumber)).setText("1234567890");
        ((TextView) activity.findViewById(R.id.aut_bank_affirmnumber)).setText("1234567890");
        return activity;
    }

    /** Marks steps done on the server as if sent, with what they would have sent. */
    void complete(ServerState.User user, String... steps) {
        String[] sent = {"{name:'Siti Rahma',idCard:'3171234567890001',sex:'Perempuan',education:'SMA/SMK',marriage:'Menikah',"
                + "birthday:'1992-05-17',frontImg:'http://localhost/a.jpg',handImg:'http://localhost/b.jpg'}",
                "{provincialName:'DKI Jakarta',cityName:'Kota Jakarta Selatan',areaName:'Tebet',streetName:'Tebet Barat',"
                        + "linkmans:[{relation:'Ayah',name:'Budi',phone:'0812'},{relation:'Ibu',name:'Ani',phone:'0813'},"
                        + "{relation:'Teman',name:'Citra',phone:'0814'},{relation:'Kerabat',name:'Dewi',phone:'0815'}],"
                        + "job:'Pedagang',monthlyIncome:'Rp 2.000.000 - 4.000.000',monthlyPayOff:'Tidak ada',workImgOne:'http://localhost/c.jpg',"
                        + "workImgOneTitle:'Slip gaji',workImgTwo:'http://localhost/d.jpg',workImgTwoTitle:'Tempat kerja'}",
                "{videoTime:'8',videoUrl:'http://localhost/v.mp4',videoImg:'http://localhost/v.jpg'}",
                "{realName:'Siti Rahma',bankName:'BCA',bankCardNo:'5550001111'}"};
        for (String step : steps) {
            // The JSON for a step is picked by that step's position in ServerState.STEPS, so the
            // array above must list its bodies in the same order as STEPS. A step name missing
            // from STEPS gives index -1 and throws. JsonParser.parseString is lenient, which is
            // why the unquoted names and single quotes above parse.
            state.completeStep(user, step, JsonParser.parseString(sent[ServerState.STEPS.indexOf(step)]).getAsJsonObject());
        }
    }

    private static String text(Object screen, int id) {
        // The screen must be a Dialog or an Activity; anything else throws ClassCastException.
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Read-only means the field is disabled and the next button is gone.
     */
    private static void assertReadOnly(Activity activity, int field, int next) {
        assertFalse(activity.findViewById(field).isEnabled());
        assertEquals(View.GONE, activity.findViewById(next).getVisibility());
    }

    private static String key(String url) {
        return url.substring(url.indexOf('/', "http://".length()) + 1);
    }

    private static View cell(GridView grid, int position) {
        // Passing the current child as convertView rebinds the view on screen, so checks see the
        // adapter's latest data.
        return grid.getAdapter().getView(position, grid.getChildAt(position), grid);
    }

    private static void assertNext(Activity activity, Class<?> next, int autStatusNum) throws Exception {
        waitFor("the page to close", activity::isFinishing);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assertion.
        assertEquals(autStatusNum, intent.getIntExtra("autStatusNum", -1));
    }
}
