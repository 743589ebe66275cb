/*
 * Stand-in for the 'POD' pulse oximeter. Its frames are AA 55 0F length type data... checksum, with the type in
 * byte 4. It answers PodSendHelper's ID query (type 3) with its version (type 3) and the enable command (type 4)
 * with type 4, after which it sends a parameter frame (type 1, SpO2 in byte 5) every second.
 */
package stub.ble;

public class Oximeter extends BleDevice {
    private volatile int spo2 = 98;
    private boolean enabled;

    public Oximeter(String address) {
        super(address, "POD-1");
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    private static byte[] frame(int type, int... data) {
        byte[] frame = new byte[6 + data.length];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = 0x0F;
        frame[3] = (byte) (data.length + 2);
        frame[4] = (byte) type;
        int sum = 0;
        for (int i = 0; i < data.length; i++) {
            frame[5 + i] = (byte) data[i];
        }
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    private final Runnable parameters = new Runnable() {
        @Override
        public void run() {
            send(frame(1, spo2, 72));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void received(byte[] command) {
        if (command.length < 5 || (command[0] & 0xFF) != 0xAA) {
            return;
        }
        if (command[4] == 0x03) {
            send(frame(3, 1, 0));
        } else if (command[4] == 0x04 && !enabled) {
            enabled = true;
            send(frame(4, 1));
            handler.post(parameters);
        }
    }

    @Override
    protected void stop() {
        enabled = false;
        handler.removeCallbacks(parameters);
    }
}
