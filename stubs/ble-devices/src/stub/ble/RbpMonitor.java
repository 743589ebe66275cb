/*
 * Stand-in for the 'RBP' blood-pressure monitor. It answers RBPSendHelper's commands: the connect command with
 * AA 80 02 03 01 01 00, the start command with 02 03 01 02 00 02, and a measurement with a frame AA 80 02 0F 01 06
 * that carries the systolic pressure in bytes 13-14 and the diastolic pressure in byte 16.
 */
package stub.ble;

import com.meldafen.ecglib.services.RBPSendHelper;

public class RbpMonitor extends BloodPressureMonitor {

    public RbpMonitor(String address) {
        super(address, "RBP-1");
    }

    @Override
    protected void received(byte[] command) {
        String hex = RBPSendHelper.byte2hex(command);
        if (hex.equals(RBPSendHelper.CONN_COMMD)) {
            send(RBPSendHelper.getSendComm("AA8002030101000000"));
        } else if (hex.equals(RBPSendHelper.START_MEASURE_COMMD)) {
            send(RBPSendHelper.getSendComm("0203010200020000"));
            startMeasuring();
        } else if (hex.equals(RBPSendHelper.STOP_MEASURE_COMMD)) {
            stop();
        }
    }

    @Override
    protected byte[] result(int systolic, int diastolic) {
        byte[] frame = RBPSendHelper.getSendComm("AA80020F0106000000000000000000000000");
        frame[13] = (byte) (systolic >> 8);
        frame[14] = (byte) systolic;
        frame[16] = (byte) diastolic;
        return frame;
    }
}
