// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh;

public class Group {
    private final int address;

    public Group(final int address) {
        this.address = address;
    }

    /** The group address. */
    public int getAddress() {
        return address;
    }
}
