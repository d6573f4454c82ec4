// Replacement of UpdateAppUtils (not served): its UpdateConfig, the settings of one update prompt.
package model;

public class UpdateConfig {
    private boolean isDebug = true;
    private boolean force = false;

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    /** A forced update has no cancel button and cannot be dismissed. */
    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
