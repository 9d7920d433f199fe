// Stand-in for the Nordic nRF Mesh library (not served by Maven Central), only the members this app calls.
package no.nordicsemi.android.mesh;

public class Group {
    private final int address;
    private String name;

    public Group(final int address) {
        this.address = address;
    }

    public Group(final int address, final String name) {
        this.address = address;
        this.name = name;
    }

    /** The group address. */
    public int getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
