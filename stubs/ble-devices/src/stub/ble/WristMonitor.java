/*
 * Stand-in for the 'WBP-02' wrist blood-pressure monitor. It speaks DevSendHelper's frames (0x5A, length, command,
 * arguments, CRC-16): it acknowledges the handshake (0x10) and the start (0x40) by echoing the command, and reports
 * a measurement as command 0x30 with the systolic and diastolic pressure as two big-endian shorts.
 */
package stub.ble;

import com.meldafen.ecglib.services.DevSendHelper;

public class WristMonitor extends BloodPressureMonitor {

    public WristMonitor(String address) {
        super(address, "WBP-02");
    }

    @Override
    protected void received(byte[] command) {
        if (command.length < 3 || command[0] != 0x5A) {
            return;
        }
        if (command[2] == DevSendHelper.cmd_connect) {
            send(DevSendHelper.getCmd(DevSendHelper.cmd_connect, null));
        } else if (command[2] == DevSendHelper.cmd_dev_start) {
            send(DevSendHelper.getCmd(DevSendHelper.cmd_dev_start, null));
            startMeasuring();
        } else if (command[2] == DevSendHelper.cmd_dev_stop) {
            stop();
        }
    }

    @Override
    protected byte[] result(int systolic, int diastolic) {
        return DevSendHelper.getCmd((byte) 0x30, new byte[]{(byte) (systolic >> 8), (byte) systolic,
                (byte) (diastolic >> 8), (byte) diastolic});
    }
}
