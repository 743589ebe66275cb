/*
 * Stand-in for the single-lead Bluetooth ECG box (a device, not rebuilt). Once the app turns notifications on it
 * streams a synthetic ECG at the heart rate it is given: data frames (AA 55 AA, 32 groups of two 12-bit sample
 * differences, then a checksum byte) of 64 samples at 250 Hz, each sent as five 20-byte notifications, and once a
 * second a status frame (AA 55 66 + 17 bytes: lead-off bits, device type 170, work mode, device number, battery
 * voltage, the box's clock). It beeps on BEEP and sets its clock on SET_TIME.
 */
package stub.ble;

import java.util.Arrays;
import java.util.Calendar;

public class EcgBox extends BleDevice {
    private static final int RATE = 250;
    private static final int SAMPLES_PER_FRAME = 64;
    private static final byte BEEP = (byte) 0xB0;
    private static final byte SET_TIME = (byte) 0xB2;

    private volatile int heartRate;
    private volatile boolean leadOff;
    private int millivolts = 3900;
    private final String deviceNumber;
    private final Calendar clock = Calendar.getInstance();
    private int beeps;
    private long sample;
    private short last;

    public EcgBox(String address, int heartRate, String deviceNumber) {
        super(address, "ECG-" + deviceNumber);
        this.heartRate = heartRate;
        this.deviceNumber = deviceNumber;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setLeadOff(boolean leadOff) {
        this.leadOff = leadOff;
    }

    public int beeps() {
        return beeps;
    }

    public Calendar clock() {
        return clock;
    }

    @Override
    protected void notificationsOn() {
        stop();
        handler.post(frames);
        handler.post(status);
    }

    @Override
    protected void stop() {
        handler.removeCallbacks(frames);
        handler.removeCallbacks(status);
    }

    private final Runnable frames = new Runnable() {
        @Override
        public void run() {
            byte[] frame = dataFrame();
            for (int i = 0; i < frame.length; i += 20) {
                send(Arrays.copyOfRange(frame, i, i + 20));
            }
            handler.postDelayed(this, SAMPLES_PER_FRAME * 1000 / RATE);
        }
    };

    private final Runnable status = new Runnable() {
        @Override
        public void run() {
            send(statusFrame());
            handler.postDelayed(this, 1000);
        }
    };

    /** The ECG in AD units (328 per mV): P wave, a sharp QRS of about 1.2 mV and a T wave in each beat. */
    public short signal(long n) {
        int beat = RATE * 60 / heartRate;
        int t = (int) (n % beat);
        double mv = 0.15 * bump(t, beat * 0.15, 10) - 0.1 * bump(t, beat * 0.30 - 6, 3)
                + 1.2 * bump(t, beat * 0.30, 3) - 0.2 * bump(t, beat * 0.30 + 6, 3) + 0.3 * bump(t, beat * 0.55, 18);
        return (short) Math.round(mv * 328);
    }

    private static double bump(int t, double centre, double width) {
        double x = (t - centre) / width;
        return Math.exp(-x * x);
    }

    /** The next data frame of the stream: 64 samples as twelve-bit differences. */
    public byte[] dataFrame() {
        byte[] frame = new byte[100];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) 0xAA;
        int sum = 0;
        for (int k = 0; k < SAMPLES_PER_FRAME / 2; k++) {
            short a = signal(sample++);
            short b = signal(sample++);
            int da = (a - last) & 0xFFF;
            int db = (b - a) & 0xFFF;
            last = b;
            frame[3 + k * 3] = (byte) da;
            frame[4 + k * 3] = (byte) (((da >> 4) & 0xF0) | ((db >> 8) & 0x0F));
            frame[5 + k * 3] = (byte) db;
        }
        for (int i = 3; i < 99; i++) {
            sum += frame[i];
        }
        frame[99] = (byte) sum;
        return frame;
    }

    private byte[] statusFrame() {
        byte[] frame = new byte[20];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = 0x66;
        frame[3] = (byte) (leadOff ? 0x03 : 0x00);
        frame[4] = (byte) 170;
        frame[5] = 0;
        byte[] number = deviceNumber.getBytes();
        System.arraycopy(number, 0, frame, 6, Math.min(7, number.length));
        int raw = Math.round(millivolts / 1.6289f);
        frame[13] = (byte) raw;
        frame[14] = (byte) (raw >> 8);
        frame[15] = (byte) (clock.get(Calendar.YEAR) - 2000);
        frame[16] = (byte) (clock.get(Calendar.MONTH) + 1);
        frame[17] = (byte) clock.get(Calendar.DAY_OF_MONTH);
        frame[18] = (byte) clock.get(Calendar.HOUR_OF_DAY);
        frame[19] = (byte) clock.get(Calendar.MINUTE);
        return frame;
    }

    @Override
    protected void received(byte[] command) {
        if (command.length == 1 && command[0] == BEEP) {
            beeps++;
        } else if (command.length == 7 && command[0] == SET_TIME) {
            clock.set(2000 + command[1], command[2] - 1, command[3], command[4], command[5], command[6]);
        }
    }
}
