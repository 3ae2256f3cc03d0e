/*
 * Exercises the USB link to a camera robot. Packets are built here as four big-endian ints (1, the
 * command, 0 and the body length) followed by the body. They are fed to the UsbHelper singleton's
 * reader from a file, and written packets are parsed back by the same layout. State changes are
 * observed on the "key_observer_usb_state" bus, where the tests see 0 on detach, 1 on refused
 * permission and 2 on an opened link. UsbHelper and CameraControl are singletons, so listeners and
 * open state carry over between steps.
 */
package app.usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbManager;

import app.camera.CameraControl;
import app.usb.accessory.UsbHelper;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import cn.zenrevik.piano.control.VisionControl;
import testing.Server;

/** The camera robot's packets over the accessory's file descriptor (a temporary file stands for it). */
@RunWith(RobolectricTestRunner.class)
public class RobotLinkTest {
    private final List<Integer> commands = new ArrayList<>();
    private final List<byte[]> bodies = new ArrayList<>();

    @Before
    public void fresh() {
        Server.freshApp();
    }

    /**
     * The header is 16 bytes. The length field is written as given rather than taken from the
     * body, so a packet can declare a length that disagrees with its body.
     */
    private static byte[] packet(int command, int length, byte[] body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeInt(command);
        out.writeInt(0);
        out.writeInt(length);
        out.write(body);
        return bytes.toByteArray();
    }

    private static void broadcast(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theHomeScreenAsksForTheRobotOpensItAndOpensItAgainWhenPluggedBackIn() throws Exception {
        // The accessory file holds one 104 packet with a 4-byte body, which the reader is expected
        // to deliver once the accessory opens.
        Path accessoryFile = RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").resolve("usb-accessory-file");
        Files.write(accessoryFile, packet(104, 4, new byte[]{1, 2, 3, 4}));
        UsbAccessory robot = new UsbAccessory("maker", "robot", "camera robot", "1", "http://app.example", "1");
        ShadowUsbManager usb = Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class));
        usb.setAttachedUsbAccessory(robot);
        List<Integer> states = new ArrayList<>();
        EventBus.get("key_observer_usb_state", Integer.class).observeForever(states::add);
        UsbHelper.getInstance().setDataListener((command, data) -> commands.add(command));
        Server.account("1390000031", "123456", true);
        Server.openMain("1390000031", true);
        // No state has been posted yet, because the permission request has no answer.
        assertEquals(new ArrayList<>(), states);  // permission asked, not yet answered

        Intent answer = new Intent("cn.zenrevik.piano.action.USB_PERMISSION").putExtra(UsbManager.EXTRA_ACCESSORY, robot);
        // A refusal posts 1; a grant then opens the link, which delivers command 104, posts 2 and
        // makes isLink true.
        broadcast(new Intent(answer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        assertEquals(1, (int) states.get(states.size() - 1));
        broadcast(new Intent(answer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        Server.await(() -> commands.contains(104));
        assertEquals(2, (int) states.get(states.size() - 1));
        assertTrue(VisionControl.isLink());

        broadcast(new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED).putExtra(UsbManager.EXTRA_ACCESSORY, robot));
        assertEquals(0, (int) states.get(states.size() - 1));
        // Detaching posts 0, and the wait ensures the old read loop has ended before the next
        // broadcast opens the accessory again.
        Server.await(() -> !UsbHelper.getInstance().running);  // the reader has seen its stream close
        usb.grantPermission(robot);
        // Permission is now granted directly, so the USB_STATE broadcast with connected true
        // brings the state back to 2 without a permission answer.
        broadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true));
        assertEquals(2, (int) states.get(states.size() - 1));
    }

    @Test
    public void aUvcCameraIsOpenedWhenAllowedAndReportedRefusedOtherwise() {
        UsbDevice camera = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x00C3, 0x3932, 0xEF, 2, 1, "maker", "camera",
                "1", new UsbConfiguration[0], "1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        ShadowUsbManager usb = Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class));
        usb.addOrUpdateUsbDevice(camera, true);
        List<Integer> states = new ArrayList<>();
        EventBus.get("key_observer_usb_state", Integer.class).observeForever(states::add);
        CameraControl control = CameraControl.getInstance();
        broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
        // The device was added with permission already given, so attaching it posts 0 and then 2
        // and leaves the control opened.
        assertEquals(java.util.Arrays.asList(0, 2), states);
        assertTrue(control.opened);

        // A refusal on the uvc permission action posts 1 and shows the permission toast.
        broadcast(new Intent("app.piano.uvc.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, camera)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        assertEquals(1, (int) states.get(states.size() - 1));
        assertEquals("请允许usb权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFrameReachesTheListenerAndABadPacketIsDrained() throws Exception {
        // Each byte is the low 8 bits of its index, so any byte out of place fails the array
        // comparison.
        byte[] frame = new byte[3000];
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) i;
        File stream = File.createTempFile("accessory", ".bin");
        try (FileOutputStream out = new FileOutputStream(stream)) {
            out.write(packet(104, frame.length, frame));
            // Command 999 declares 12 bytes but carries 500. The listener never sees it, and the
            // stream is at its end afterwards, so the second read is expected to consume the whole
            // packet.
            out.write(packet(999, 12, new byte[500]));
        }
        UsbHelper usb = UsbHelper.getInstance();
        usb.setDataListener((command, data) -> {
            commands.add(command);
            bodies.add(data);
        });
        try (FileInputStream in = new FileInputStream(stream)) {
            usb.readPacket(in);
            usb.readPacket(in);
            assertEquals(-1, in.read());
            // A third read on an ended stream adds nothing, and commands stays [104].
            usb.readPacket(in);
        }
        assertEquals(java.util.Collections.singletonList(104), commands);
        assertArrayEquals(frame, bodies.get(0));

        // an accessory that hands over at most 5 bytes a read, then ends
        try (FileOutputStream out = new FileOutputStream(stream)) {
            // This overwrites the file with a single packet carrying a 4-byte body.
            out.write(packet(104, 4, new byte[]{1, 2, 3, 4}));
        }
        usb.open();
        try (FileInputStream in = new FileInputStream(stream) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                // Capping each read at 5 bytes splits the 16-byte header across four reads, so
                // readPacket has to keep reading until each field is complete.
                return super.read(b, off, Math.min(len, 5));
            }

            @Override
            public int read(byte[] b) throws IOException {
                // The array-only form is routed through the capped method, so either call form is
                // limited to 5 bytes.
                return read(b, 0, b.length);
            }
        }) {
            // The second read meets the end of the stream, which is expected to leave running
            // false.
            usb.readPacket(in);
            usb.readPacket(in);
        }
        assertArrayEquals(new byte[]{1, 2, 3, 4}, bodies.get(1));
        assertFalse(usb.running);  // the end of the stream ends the read loop
    }

    @Test
    public void cameraCommandsAreWrittenAs105PacketsWithTheirJson() throws Exception {
        File written = File.createTempFile("accessory", ".out");
        UsbHelper usb = UsbHelper.getInstance();
        usb.open();
        // Three calls are made, but only two packets are expected; setCameraResolution(9) sends
        // nothing between them here.
        usb.startWriter(new FileOutputStream(written));
        VisionControl.openCamera(3);
        VisionControl.setCameraResolution(9);
        VisionControl.closeCamera();
        // Each packet is a 16-byte header, a 4-byte inner length and the JSON, so the second
        // packet alone is 16 + 4 + 12 = 32 bytes.
        Server.await(() -> written.length() >= 40 + 32);  // both packets
        try (DataInputStream in = new DataInputStream(new FileInputStream(written))) {
            for (String json : new String[]{"{\"type\":100,\"data\":3}", "{\"type\":101}"}) {
                assertEquals(1, in.readInt());
                assertEquals(105, in.readInt());
                assertEquals(0, in.readInt());
                int length = in.readInt();
                int n = in.readInt();
                // The header length counts the inner 4-byte length plus the JSON; for example, 12
                // bytes of JSON give 16.
                assertEquals(n + 4, length);
                byte[] body = new byte[n];
                in.readFully(body);
                assertEquals(json, new String(body));
            }
            assertEquals(-1, in.read());
        }
        // The helper is a singleton, so it is closed before the test ends.
        usb.close();
    }
}
