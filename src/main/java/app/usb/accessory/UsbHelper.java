/*
 * Runs the accessory side of a packet link over USB. setup builds a UsbAccessoryConnection. When
 * its streams arrive, one named thread loops on readPacket while startWriter drains the send queue
 * onto the output stream on an RxJava io scheduler. Each incoming packet is a 16-byte header
 * followed by length payload bytes, handed to dataListener with the header's command. The running
 * flag is shared by the read loop, send and close. open requests the accessory after setup, which
 * the constructor already runs. close stops the loop, closes the connection and disposes the
 * writer.
 */
package app.usb.accessory;

import android.hardware.usb.UsbAccessory;

import app.image2.AppContext;
import app.log.AppLog;
import app.usb.accessory.connection.AccessoryListener;
import app.usb.accessory.connection.UsbAccessoryConnection;
import app.usb.accessory.connection.UsbConnection;
import app.usb.accessory.protocol.PacketHeader;
import app.usb.accessory.protocol.PacketTypeCheck;

import cn.zenrevik.piano.control.VisionControl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.UnicastSubject;

public class UsbHelper {

    public Disposable disposable;
    public DataListener dataListener;

    /**
     * Outgoing byte arrays wait here until startWriter subscribes. A UnicastSubject allows a
     * single observer, and the hint 10 only sizes its initial buffer.
     */
    public UnicastSubject<byte[]> queue;

    public UsbConnection connection;

    /**
     * Set by open and when the read loop starts. Cleared by close and at end of stream. Both the
     * loop and send check it.
     */
    public boolean running = false;

    public static UsbHelper instance;

    public interface DataListener {
        void onData(int type, byte[] data);
    }

    /**
     * Creates the shared helper on first call; its constructor also runs setup.
     */
    public static UsbHelper getInstance() {
        if (instance == null) {
            instance = new UsbHelper();
        }
        return instance;
    }

    public UsbHelper() {
        queue = UnicastSubject.create(10);
        setup();
    }

    public void close() {
        running = false;
        connection.close();
        Disposable current = this.disposable;
        if (current != null) {
            current.dispose();
        }
    }

    public final void setup() {
        // One worker thread with an unbounded queue. A new set of streams therefore queues another
        // read loop behind any loop still running.
        ExecutorService readThreadExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "ThreadManager_USBHelper");
            }
        });
        connection = new UsbAccessoryConnection(AppContext.getInstance());

        // Called once the connection has opened the accessory descriptor; both streams wrap that
        // same descriptor.
        connection.setStreamListener(((ins, outs) -> {
                readThreadExecutor.execute(() -> {
                    running = true;
                    while (running) {
                        try {
                            // Exceptions are swallowed so the loop keeps reading until close(),
                            // or the end of the stream, clears running.
                            synchronized (ins) {
                                readPacket(ins);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                // The writer is attached right after the read loop is queued. Data sent earlier
                // stays buffered in queue until then.
                startWriter(outs);

        }));

        // The state is passed to VisionControl as 2 on grant, 1 on denial and 0 on detach. This
        // numbering differs from UsbAccessoryManager.status.
        connection.setListener(new AccessoryListener() {
            @Override
            public void onGranted(UsbAccessory accessory) {
                VisionControl.setUsbState(2,
                        true);
            }

            @Override
            public void onDenied(UsbAccessory accessory) {
                VisionControl.setUsbState(1,
                        true);
            }

            @Override
            public void onDetached(UsbAccessory accessory) {
                VisionControl.setUsbState(0,
                        true);
            }
        });

    }

    /**
     * running is set before the request, so send already queues data before any streams exist; it
     * is written once startWriter subscribes.
     */
    public void open() {
        running = true;
        connection.open();
    }

    /**
     * Fills buffer, in reads of at most chunk bytes. At the end of the stream (the accessory gone)
     * it ends the read loop and returns false.
     */
    private boolean readFully(FileInputStream inputStream, byte[] buffer, int chunk) throws IOException {
        int read = 0;
        while (read < buffer.length) {
            // Each read asks for at most chunk bytes and never more than is still missing. With
            // chunk 10240, a 25000-byte payload asks for 10240, 10240, then 4760 if every read
            // returns all it asked for.
            int got = inputStream.read(buffer, read, Math.min(chunk, buffer.length - read));
            if (got < 0) {
                running = false;
                return false;
            }
            read += got;
        }
        return true;
    }

    //阻塞方法
    public final synchronized void readPacket(FileInputStream inputStream) {
        try {
            //4 flags + 4 type + 4 timeStamp + 4 length = 16
            byte[] header = new byte[16];
            try {
                // A single read may return fewer than 16 bytes, so reads go on until the header is
                // whole.
                if (!readFully(inputStream, header, header.length)) {
                    return;
                }
            } catch (IOException e) {
                AppLog.error("USBHelper", "USB Receive Failed1 " + e.toString() + "\n");
                e.printStackTrace();
                close();
                return;
            }

            PacketHeader packetHeader = ByteUtils.parseHeader(header);

            // Lengths outside 1..600000 and commands outside PacketTypeCheck's range are rejected
            // before allocating. A corrupt length therefore cannot request a huge array.
            if (packetHeader.length <= 0 || packetHeader.length > 600000 || !PacketTypeCheck.isValidType(packetHeader.command)) {
                byte[] buff = new byte[10240];
                // Discards input in 10240-byte reads until a read returns fewer bytes, including
                // -1 at end of stream.
                while(inputStream.read(buff) >= buff.length){
                    // drain the rest of the invalid packet
                }
                return;
            }


            try {

                byte[] packet = new byte[packetHeader.length];
                if (!readFully(inputStream, packet, 10240)) {
                    return;
                }
                // onData runs on the reader thread, and the next packet is not read until it
                // returns.
                if(dataListener!= null){
                    dataListener.onData(packetHeader.command, packet);
                } else {
                    AppLog.error("USBHelper", "!!!!!!mReadData != null!!!!!!");
                }
            } catch (IOException e) {
                AppLog.error("USBHelper", "USB Receive Failed2 " + e.toString() + "\n");
                e.printStackTrace();
                // An IO failure partway through the payload closes the whole connection instead of
                // skipping the packet.
                close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("USBHelper", "processInput Exception=" + e.getMessage());
        }
    }

    /**
     * Each queued array becomes one write call on an io thread. An exception from write goes to
     * the error handler, which ends the subscription.
     */
    public final void startWriter(FileOutputStream outputStream) {
        disposable = queue.observeOn(Schedulers.io()).subscribe(outputStream::write, e -> {
            e.printStackTrace();
        });
    }

    /**
     * Data offered while running is false is dropped, not buffered.
     */
    public void send(byte[] data) {
        if (running) {
            queue.onNext(data);
        }
    }

    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

}
