/*
 * Recovers and checks an EMV ICC public key certificate with the issuer key, filling the modulus
 * of its own ICCPublicKey along the way. The caller sets the raw certificate with setSignedBytes
 * and then calls validate. validate first requires the issuer certificate to validate,
 * RSA-recovers the block with the issuer exponent and full issuer modulus, and reads the fixed
 * fields in layout order. It then compares a SHA-1 over those fields, the key parts and the signed
 * data with the recovered hash, and checks PAN, expiry, algorithm and trailer. The outcome is
 * cached: the first call sets validated, and later calls return isValid() without doing the work
 * again.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.SmartCardException;
import core.reader.fttecnologias.com.ftreadermanager.util.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import lombok.SneakyThrows;

/**
 * ICC Public Key Certificate. It is recovered with the Issuer Public Key and carries the ICC Public Key together
 * with the PAN, expiration date, serial number, algorithm indicators and a hash over the certificate data.
 *
 */
public class ICCPublicKeyCertificate {
    private static int stateA = 0;
    private static int stateB = 1;

    /**
     * Bytes appended last to the hash input; replaced on every call to validate(byte[], ...), even
     * one that returns the cached result.
     */
    byte[] signedData = {};

    /**
     * Certificate as read from the card; it must be set before validate, and its length must equal
     * the issuer's full modulus length.
     */
    private byte[] signedBytes;

    /**
     * Becomes true only when every check in validate passes; an issuer failure leaves it false.
     */
    private boolean valid = false;

    private byte format;

    /**
     * Ten bytes filled from the recovered block, then compared as hex with the application PAN.
     */
    private byte[] pan = new byte[10];

    /**
     * Two bytes read from the recovered block and turned into a hex string, which is parsed as
     * MMyy, for example "1225".
     */
    private byte[] expirationDate = new byte[2];

    private byte[] serialNumber = new byte[3];

    private int hashAlgorithm;

    private int algorithm;

    private byte[] hash = new byte[20];

    /**
     * Set before any check runs, so a call that throws still marks the certificate as validated,
     * and later calls return valid, which is still false.
     */
    private boolean validated = false;

    private IssuerPublicKeyCertificate issuerCertificate;

    private ICCPublicKey iccPublicKey;

    /**
     * The new ICCPublicKey starts empty; validate fills its modulus, and its exponent and
     * remainder are read into the hash input.
     */
    public ICCPublicKeyCertificate(IssuerPublicKeyCertificate issuerCertificate) {

        this.issuerCertificate = issuerCertificate;
        this.iccPublicKey = new ICCPublicKey();

    }

    /**
     * Stores the array reference; validate reads it and requires its length to match the issuer
     * modulus.
     */
    public void setSignedBytes(byte[] signedBytes) {
        int step = stateB + 23;
        stateA = step % 128;
        boolean z = step % 2 != 0;
        this.signedBytes = signedBytes;
        if (z) {
            try {
                Object obj = null;
                obj.hashCode();
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * @return the issuerCertificate
     */
    public IssuerPublicKeyCertificate getIssuerPublicKeyCertificate() {
        // Returns the issuer certificate currently held, which the six-argument validate may have
        // replaced.
        int state = stateB;
        int step = state + 41;
        stateA = step % 128;
        IssuerPublicKeyCertificate result = this.issuerCertificate;
        state += 17;
        stateA = state % 128;
        switch (state % 2 != 0 ? '\"' : '\b') {
            case '\"':
                try {
                    Object obj = null;
                    obj.hashCode();
                    break;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                break;
        }
        return result;
    }

    /**
     * @return the ICC Public Key
     */
    public ICCPublicKey getICCPublicKey() {
        // Returns the same object that validate fills; an exponent or remainder set on it before
        // validate becomes part of the hash input.
        int step = stateB + 27;
        stateA = step % 128;
        ICCPublicKey result = this.iccPublicKey;
        step = stateA + 69;
        stateB = step % 128;
        switch (step % 2 == 0 ? (char) 6 : 'T') {
            case 'T':
                break;
            default:
                try {
                    Object obj = null;
                    obj.hashCode();
                    break;
                } catch (Throwable th) {
                    throw th;
                }
        }
        return result;
    }

    /**
     * Validates the issuer certificate, recovers the ICC Public Key Certificate with the Issuer Public Key, then
     * checks the hash, that the certificate PAN matches the given PAN, that the expiration date (MMyy) is not before
     * the given date, the algorithm indicator and the trailer.
     *
     * @return true if all steps of the validation are successful, false otherwise
     */
    public boolean validate(String signedDataHex, IssuerPublicKeyCertificate issuerCert, CAPublicKey caPublicKey,
            String applicationPan, String signedStaticAppData, Date currentDate) {

        // Replaces the issuer certificate given to the constructor, decodes the hex data and
        // delegates to the byte-array overload.
        boolean bool;
        int step = stateA + 125;
        stateB = step % 128;
        boolean z = step % 2 == 0;
        this.issuerCertificate = issuerCert;
        if (z) {
            bool = validate(CustomUtils.hexStringToByteArray(signedDataHex), caPublicKey, applicationPan,
                    signedStaticAppData, currentDate);
            step = 24 / 0;
        } else {
            bool = validate(CustomUtils.hexStringToByteArray(signedDataHex), caPublicKey, applicationPan,
                    signedStaticAppData, currentDate);
        }
        step = stateA + 17;
        stateB = step % 128;
        int modulo = step % 2;
        return bool;
    }

    /**
     * Lets any checked exception raised below propagate without being declared.
     */
    @SneakyThrows
    public boolean validate(byte[] signedData, CAPublicKey caPublicKey, String applicationPan,
            String signedStaticData, Date currentDate) {
        int step = stateB + 23;
        stateA = step % 128;
        this.signedData = signedData;

        // If already validated return status
        if (validated) {
            return isValid();
        }

        // Set before any check so that re-entry returns the cached status instead of parsing
        // again.
        validated = true;

        // Issuer Public Key must be available
        if (issuerCertificate == null || issuerCertificate.getIssuerPublicKey() == null) {
            // A missing issuer certificate or key aborts before any length check or RSA work.
            throw new SmartCardException(
                    " ICC Public Key Certificate has a length different from the length of the Issuer Public Key Modulus");
        }

        step = stateA + 93;
        stateB = step % 128;

        // Validate ICC Public Key Certificate length
        if (signedBytes.length != this.issuerCertificate.getIssuerPublicKey().getModulus().length) {
            // RSA recovery needs input as long as the modulus; for example, a 128-byte issuer
            // modulus (part plus remainder) needs a 128-byte certificate.
            throw new SmartCardException(
                    " ICC Public Key Certificate has a length different from the length of the Issuer Public Key Modulus");
        }

        // Validate issuer certificate
        if (!issuerCertificate.validate(caPublicKey, applicationPan, signedStaticData, currentDate)) {
            // An issuer failure returns false instead of throwing.
            valid = false;
            return isValid();
        }

        // Recover ICC Public Key Certificate and validate hash
        byte[] recoveredBytes = Util.performRSA(signedBytes, issuerCertificate.getIssuerPublicKey().getExponent(),


                issuerCertificate.getIssuerPublicKey().getModulus());

        CustomUtils.printLog('I', "ContactlessReaderTAG", "ICCPKCert recovered.! ");

        // The reads below follow the certificate layout, so their order must not change.
        InputStream bais = new ByteArrayInputStream(recoveredBytes);

        // Header 6A
        byte header = (byte) bais.read();
        // The recovered block must start with 0x6A.
        if (header != 0x6A) {
            throw new SmartCardException("Header != 0x6a");
        }

        // Certificate Format
        format = (byte) bais.read();
        // Only format 0x04 is accepted.
        if (format != 0x04) {
            throw new SmartCardException("Invalid certificate format");
        }
        // PAN
        bais.read(pan, 0, pan.length);

        // Certificate Expiration Date
        bais.read(expirationDate, 0, expirationDate.length);

        // Certificate Serial Number
        bais.read(serialNumber, 0, serialNumber.length);

        // Hash algorithm indicator
        hashAlgorithm = bais.read() & 0xFF;

        // ICC Public Key Algorithm Indicator
        algorithm = bais.read() & 0xFF;

        // ICC Public Key Length
        int iccPublicKeyLength = bais.read() & 0xFF;

        // ICC Public Key Exponent Length
        int iccPublicKeyExponentLength = bais.read() & 0xFF;

        // The fixed fields take 42 bytes (header 1, format 1, PAN 10, expiry 2, serial 3, two
        // indicators 2, two lengths 2, hash 20, trailer 1); the rest of the block holds key bytes,
        // for example 128 - 42 = 86.
        int ipkmRemainderLength = issuerCertificate.getIssuerPublicKey().getModulus().length - 42;
        // Ipk Remainder

        byte[] ipkmRemainder = new byte[ipkmRemainderLength];

        bais.read(ipkmRemainder, 0, ipkmRemainderLength);

        // Extract the Icc public Key
        if (iccPublicKeyLength <= ipkmRemainderLength) {
            // When the stated key length fits the field, only its first iccPublicKeyLength bytes
            // are modulus; for example, 64 of 86 bytes are taken and the remaining 22 are left out
            // of the key.
            byte[] iccModulus = new byte[iccPublicKeyLength];
            System.arraycopy(ipkmRemainder, 0, iccModulus, 0, iccPublicKeyLength);
            iccPublicKey.setModulus(iccModulus);
        } else {
            // When the key is longer than the field, the whole field is the leading modulus part.
            iccPublicKey.setModulus(ipkmRemainder);
        }

        // Hash
        bais.read(hash, 0, hash.length);

        // The hash input covers format through exponent length, the full key field including
        // padding, the ICC remainder, the ICC exponent and then signedData; header, hash and
        // trailer are excluded.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(format);
        baos.write(pan, 0, pan.length);
        baos.write(expirationDate, 0, expirationDate.length);
        baos.write(serialNumber, 0, serialNumber.length);
        baos.write((byte) hashAlgorithm);
        baos.write((byte) algorithm);
        baos.write((byte) iccPublicKeyLength);
        baos.write((byte) iccPublicKeyExponentLength);
        baos.write(ipkmRemainder, 0, ipkmRemainderLength);

        // validate never sets the remainder or exponent, so they stay empty arrays unless set on
        // getICCPublicKey() beforehand.
        byte[] temp = iccPublicKey.getRemainder();
        baos.write(temp, 0, temp.length);

        temp = iccPublicKey.getExponent();

        baos.write(temp, 0, temp.length);
        baos.write(signedData, 0, signedData.length);

        CustomUtils.printLog('I', "ContactlessReaderTAG", "HashStream built");

        byte[] checkSum;
        try {

            checkSum = Util.calculateSHA1(baos.toByteArray());

        } catch (NoSuchAlgorithmException e) {

            // A missing SHA-1 provider becomes a SignedDataException that keeps the cause.
            throw new SignedDataException("SHA-1 hash algorithm not available", e);
        }

        CustomUtils.printLog('I', "ContactlessReaderTAG", "HashStream sha1Result:\n" + Util.prettyPrintHex(checkSum));

        // The 20-byte digest must equal the hash field byte for byte.
        if (!Arrays.equals(checkSum, hash)) {
            throw new SignedDataException("Hash is not valid");
        }

        String iccPan = pan != null ? CustomUtils.bytesToHexStr(pan) : "";

        // Both sides are uppercased and every F is removed, so F padding does not matter; for
        // example, "1234FFFF" equals "1234".
        if (!applicationPan.toUpperCase().replace("F", "").equals(iccPan.toUpperCase().replace("F", ""))) {

            throw new SmartCardException("Pan NOT equals to Icc Pan = " + iccPan);

        }

        Date certExpirationDate = new Date();
        String certExpiration = "";

        // Validate extracted date
        try {
            certExpiration = CustomUtils.bytesToHexStr(expirationDate);
            SimpleDateFormat sdf = new SimpleDateFormat("MMyy");
            // Sets the start of the 100-year window for two-digit years from the parsed "0150"
            // value, so yy maps relative to that start instead of the current date.
            sdf.set2DigitYearStart(sdf.parse("0150"));
            // MMyy parses to the first day of the month, so one month is added and the
            // certificate stays valid through the end of its expiration month.
            certExpirationDate = sdf.parse(certExpiration);
            Calendar cal = Calendar.getInstance();
            cal.setTime(certExpirationDate);
            cal.add(Calendar.MONTH, 1);
            certExpirationDate = cal.getTime();
            step = stateB + 39;
            stateA = step % 128;
        } catch (Exception e) {

            // Any parse failure, such as non-digit hex characters, becomes a SmartCardException
            // that shows the raw string.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "Parsing certExpirationDate Exception: " + e.getMessage());
            throw new SmartCardException("IccPK cert Expiration Date is not valid.! MMyy = " + certExpiration);
        }

        // The certificate stays valid while currentDate is strictly before the first day of the
        // following month; for example, December expiry becomes January 1, so December 31 passes
        // and January 1 fails.
        if (!currentDate.before(certExpirationDate)) {
            throw new SmartCardException("IccPK cert Expiration Date is expired.! MMyy = " + certExpiration);
        }

        // Only algorithm 1 is accepted
        if (algorithm != 1) {
            throw new SmartCardException("IccPK Algorithm not recognized = " + algorithm);
        }

        // Trailer BC
        if (bais.read() != 0xBC) {
            throw new SmartCardException("Trailer != 0xbc");
        }

        // Fails when the recovered block holds more bytes than the fields parsed.
        if (bais.available() > 0) {
            throw new SmartCardException("Error parsing certificate. Bytes left=" + bais.available());
        }

        // This is the only place where valid becomes true.
        valid = true;

        return true;
    }

    /**
     * Returns the certificate validation status, true if valid
     *
     * @return boolean
     */
    public boolean isValid() {
        // Returns false before any validate call and after an issuer failure.
        int state = stateB;
        int step = state + 45;
        stateA = step % 128;
        boolean result = valid;
        state += 85;
        stateA = state % 128;
        switch (state % 2 != 0 ? '*' : 30) {
            case '*':
                try {
                    int i = 86 / 0;
                    return result;
                } catch (Throwable th) {
                    throw th;
                }
            default:
                return result;
        }
    }
}
