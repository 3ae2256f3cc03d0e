package app.usb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.usb.accessory.UsbHelper;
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

    @Test
    public void aFrameReachesTheListenerAndABadPacketIsDrained() throws Exception {
        byte[] frame = new byte[3000];
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) i;
        File stream = File.createTempFile("accessory", ".bin");
        try (FileOutputStream out = new FileOutputStream(stream)) {
            out.write(packet(104, frame.length, frame));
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
            usb.readPacket(in);
        }
        assertEquals(java.util.Collections.singletonList(104), commands);
        assertArrayEquals(frame, bodies.get(0));
    }

    @Test
    public void cameraCommandsAreWrittenAs105PacketsWithTheirJson() throws Exception {
        File written = File.createTempFile("accessory", ".out");
        UsbHelper usb = UsbHelper.getInstance();
        usb.open();
        usb.startWriter(new FileOutputStream(written));
        VisionControl.openCamera(3);
        VisionControl.setCameraResolution(9);
        VisionControl.closeCamera();
        Server.await(() -> written.length() >= 2 * 20);
        try (DataInputStream in = new DataInputStream(new FileInputStream(written))) {
            for (String json : new String[]{"{\"type\":100,\"data\":3}", "{\"type\":101}"}) {
                assertEquals(1, in.readInt());
                assertEquals(105, in.readInt());
                assertEquals(0, in.readInt());
                int length = in.readInt();
                int n = in.readInt();
                assertEquals(n + 4, length);
                byte[] body = new byte[n];
                in.readFully(body);
                assertEquals(json, new String(body));
            }
            assertEquals(-1, in.read());
        }
        usb.close();
    }
}
