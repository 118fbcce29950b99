/*
 * Keeps an issuer certificate and a per-instance ICC public key and returns them through getters.
 * Each method also overwrites a shared static state value derived from a static counter.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

public class ICCPinEnciphermentPublicKeyCertificate {
    /**
     * Shared by all instances; with counter at 1, each method leaves it between 0 and 127.
     */
    private static int state = 0;
    private static int counter = 1;
    private final ICCPublicKey iccPublicKey;
    private IssuerPublicKeyCertificate issuerCertificate;

    /**
     * Stores the given issuer certificate and creates a fresh ICCPublicKey for this instance.
     */
    public ICCPinEnciphermentPublicKeyCertificate(EMVApplication application, IssuerPublicKeyCertificate issuerCertificate) {
        this.issuerCertificate = issuerCertificate;
        this.iccPublicKey = new ICCPublicKey();
    }

    public IssuerPublicKeyCertificate getIssuerPublicKeyCertificate() {
        // Works on a local copy; the static counter itself is left unchanged
        int current = counter;
        int i = current + 15;
        // With counter at 1, i is 16, so state becomes 16.
        state = i % 128;
        if (i % 2 != 0) {
        }
        IssuerPublicKeyCertificate tempCert = this.issuerCertificate;
        current += 65;
        // current is 1 + 65 = 66, so state is 66 when the certificate is returned.
        state = current % 128;
        int parity = current % 2;
        return tempCert;
    }

    public ICCPublicKey getICCPublicKey() {
        // With counter at 1, i is 54, which is even, so the key is returned and state becomes 54.
        int i = counter + 53;
        state = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return this.iccPublicKey;
    }

    public boolean isValid() {
        int i = counter + 121;
        state = i % 128;
        // Sets state to 122 when counter is 1, then reports false for every certificate.
        return false;
    }

    public void setSignedBytes(byte[] byteData) {
        // With counter at 1, state becomes 80, and no instance field changes.
        int i = counter + 79;
        state = i % 128;
        int parity = i % 2;
    }
}
