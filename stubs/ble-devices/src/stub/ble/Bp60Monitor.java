/*
 * Stand-in for the 'BP60' blood-pressure monitor. Its frames start with a code byte: E2 handshake (sent when the app
 * turns notifications on), E7 data. It answers BP60SendHelper's status request with E7 19 (byte 14 the state 0x0A,
 * byte 15 whether key mode is on), turns key mode on when asked, answers the start command with E7 0C (byte 11 = 2)
 * and reports a measurement as E7 3C with the systolic pressure in byte 35 and the diastolic pressure in byte 37.
 */
package stub.ble;

import com.meldafen.ecglib.services.BP60SendHelper;

public class Bp60Monitor extends BloodPressureMonitor {
    private boolean keyMode;

    public Bp60Monitor(String address) {
        super(address, "BP60");
    }

    @Override
    protected void notificationsOn() {
        send(new byte[]{(byte) 0xE2, 0x01, 0x00});
    }

    private static byte[] data(int type, int length) {
        byte[] frame = new byte[length];
        frame[0] = (byte) 0xE7;
        frame[1] = (byte) type;
        return frame;
    }

    @Override
    protected void received(byte[] command) {
        String hex = BP60SendHelper.byte2hex(command);
        if (hex.equals(BP60SendHelper.REQ_BP_STATU)) {
            byte[] status = data(0x19, 16);
            status[14] = 0x0A;
            status[15] = (byte) (keyMode ? 1 : 0);
            send(status);
        } else if (hex.equals(BP60SendHelper.APP_SET_BP_KEY_MODE)) {
            keyMode = true;
        } else if (hex.equals(BP60SendHelper.START_MEASURE_COMMD)) {
            byte[] started = data(0x0C, 12);
            started[11] = 2;
            send(started);
            startMeasuring();
        } else if (hex.equals(BP60SendHelper.STOP_MEASURE_COMMD)) {
            stop();
        }
    }

    @Override
    protected byte[] result(int systolic, int diastolic) {
        byte[] frame = data(0x3C, 40);
        frame[35] = (byte) systolic;
        frame[37] = (byte) diastolic;
        return frame;
    }
}
