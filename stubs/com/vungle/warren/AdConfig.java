// Stand-in for the Vungle SDK (not the real one): the play options.
package com.vungle.warren;

public class AdConfig {

    private int adOrientation;

    public void setAdOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }
}
