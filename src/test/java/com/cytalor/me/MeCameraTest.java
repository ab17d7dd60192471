/*
 * Runs the watermark camera end to end on a shadowed Camera that returns a prepared JPEG, then
 * decodes the saved file and looks for light stamp pixels. ShutterCamera is shared through static
 * fields: the test fills the picture bytes and resets the open counter before the activity opens
 * the camera. A second test checks that the portrait's camera choice issues the system
 * image-capture request through an intermediate activity.
 */
package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocationClient;
import com.cytalor.common.dialog.SelectCameraOrGalleryDialog;
import com.cytalor.common.ui.camera.WaterCameraActivity;
import com.cytalor.me.ui.MeFragment;
import com.cytalor.zyb.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The watermark camera takes a photo, stamps the date and the address on it and hands back the compressed file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MeCameraTest.ShutterCamera.class)
public class MeCameraTest extends MeTestSupport {

    /** Robolectric's camera with a shutter: the picture is the JPEG the test put in, as a device's camera gives one. */
    @Implements(Camera.class)
    public static class ShutterCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instances itself; the test sets the bytes
         * before the activity opens the camera.
         */
        static byte[] jpeg;
        /**
         * Counts open calls across instances; the test resets it to 0 before building the
         * activity.
         */
        static int opened;
        /**
         * The Camera being shadowed, passed back to the picture callback as a real camera would.
         */
        @RealObject Camera camera;

        @Implementation
        protected static Camera open(int cameraId) {
            // Counts the call, then defers to ShadowCamera.open so everything else about opening
            // stays as Robolectric provides it.
            opened++;
            return ShadowCamera.open(cameraId);
        }

        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            // Posted to the main looper rather than called inline, so the picture arrives after
            // takePicture returns. The shutter and raw callbacks are never invoked.
            new Handler(Looper.getMainLooper()).post(() -> picture.onPictureTaken(jpeg, camera));
        }
    }

    @After
    public void noDeviceLocation() {
        // The fixed location is cleared after each test so it cannot leak into the next.
        AMapLocationClient.clearStandInDeviceLocation();
    }

    @Test
    public void photoIsStampedWithDateAndAddressAndHandedBack() throws Exception {
        Bitmap scene = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // A flat colour with red at 30, well below the 200 threshold used later, so any near-white
        // pixel in the result must come from the stamp.
        scene.eraseColor(Color.rgb(30, 80, 150));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        scene.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ShutterCamera.jpeg = jpeg.toByteArray();
        ShutterCamera.opened = 0;
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera mounted at 90 degrees should make the activity rotate the landscape frame;
        // the height check below relies on this.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Fixed coordinates give the address lookup something to resolve.
        AMapLocationClient.setStandInDeviceLocation(22.5333, 113.9304);

        // The component is set by class-name string, the same way the menu starts the camera.
        Intent asTheMenuStartsIt = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), "com.cytalor.common.ui.camera.WaterCameraActivity"));
        WaterCameraActivity camera = Robolectric.buildActivity(WaterCameraActivity.class, asTheMenuStartsIt).setup().get();
        SurfaceView preview = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.contents)).getChildAt(0);
        // Robolectric's fake surface never fires its callbacks by itself; calling surfaceCreated
        // on each registered one is what makes the activity open the camera.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(preview.getHolder());
        assertEquals("the camera is opened once", 1, ShutterCamera.opened);

        TextView address = camera.findViewById(R.id.tvLocation);
        // The shutter is pressed only after an address is shown, so it can be part of the stamp.
        waitFor("the address", () -> address.getText().length() > 0);
        camera.findViewById(R.id.btnPhotograph).performClick();
        waitFor("the stamped photo", () -> camera.findViewById(R.id.tvSave).getVisibility() == View.VISIBLE);
        camera.findViewById(R.id.tvSave).performClick();
        // Finishing means the activity has set its result.
        waitFor("the result", camera::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The result carries a file path under "KeyIntentForData", not the image bytes.
        byte[] file = Files.readAllBytes(Paths.get(shadowOf(camera).getResultIntent().getStringExtra("KeyIntentForData")));
        Bitmap saved = BitmapFactory.decodeByteArray(file, 0, file.length);
        assertNotNull(saved);
        // A 640x480 frame turned 90 degrees decodes as 480x640, so height must exceed width.
        assertTrue("turned upright", saved.getHeight() > saved.getWidth());
        int stamped = 0;
        // Only the top half is scanned; a pixel counts when all three channels exceed 200, and
        // more than 20 such pixels are required.
        for (int y = 0; y < saved.getHeight() / 2; y++) {
            for (int x = 0; x < saved.getWidth(); x++) {
                int p = saved.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200) stamped++;
            }
        }
        assertTrue("white date and address text near the top: " + stamped, stamped > 20);
    }

    /** 拍照 on the portrait's camera-or-gallery sheet hands the system its camera request. */
    @Test
    public void portraitTakenWithThePhonesCamera() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo cameraApp = new ResolveInfo();      // the phone's camera app
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.android.camera";
        cameraApp.activityInfo.name = "com.android.camera.Camera";
        // Registers a camera app so the package manager resolves ACTION_IMAGE_CAPTURE to an
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        // commitNow attaches the fragment synchronously, so its views exist before the click.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        host.findViewById(R.id.tvUploadHeadPortrait).performClick();
        // The sheet lives in the fragment's child fragment manager, not the host's.
        shown(me.getChildFragmentManager(), SelectCameraOrGalleryDialog.class).requireView().findViewById(R.id.tvCamera).performClick();
        // The host starts an intermediate activity for a result; once opened, that activity's own
        // request for a result is the capture intent.
        Activity picker = open(nextForResult(host));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextForResult(picker).getAction());
    }
}
