/*
 * Stand-in for the Bluetooth blood-pressure monitors (devices, not rebuilt): the part they share. A measurement
 * started by the app takes a few seconds and then reports the systolic and diastolic pressure given to the stand-in;
 * stopping cancels it.
 */
package stub.ble;

public abstract class BloodPressureMonitor extends BleDevice {
    private static final long MEASURING_MS = 3000;
    private int systolic = 120;
    private int diastolic = 80;
    private int measurements;

    protected BloodPressureMonitor(String address, String name) {
        super(address, name);
    }

    /** The pressure the next measurement finds. */
    public void setPressure(int systolic, int diastolic) {
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    /** How many measurements the device has completed. */
    public int measurements() {
        return measurements;
    }

    private final Runnable measured = new Runnable() {
        @Override
        public void run() {
            measurements++;
            send(result(systolic, diastolic));
        }
    };

    protected void startMeasuring() {
        handler.removeCallbacks(measured);
        handler.postDelayed(measured, MEASURING_MS);
    }

    @Override
    protected void stop() {
        handler.removeCallbacks(measured);
    }

    /** The frame that reports a measurement. */
    protected abstract byte[] result(int systolic, int diastolic);
}
