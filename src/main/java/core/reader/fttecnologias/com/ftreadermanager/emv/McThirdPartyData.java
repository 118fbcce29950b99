package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

/**
 * Holds the fields split from a hex string. Layout by character offset: 0-3 country code, 4-7
 * unique identifier, then 4 chars of device type only when the identifier allows it, and
 * everything left is proprietary data.
 */
public class McThirdPartyData {
    private String countryCode = "";
    private String uniqueIdentifier = "";
    private String deviceType = "";
    private String propietaryData = "";
    private String rawData = "";
    // Counters that only drive the opaque branching in the accessors.
    private static int seedB = 1; private static int seedA  = 0;
    public McThirdPartyData(){

    }

    /**
     * Parses at once. Fields that parsing cannot reach keep their "" defaults.
     */
    public McThirdPartyData(String rawHexStringData){
        this.rawData = rawHexStringData;
        parseData();
    }

    /**
     * Worked example: "12340001ABCD99" gives country "1234" and identifier "0001". The first
     * identifier byte is 0x00, so no bit is set and device type "ABCD" is taken. Proprietary data
     * is "99".
     */
    private void parseData(){
        try {
            String workString;
            // Offsets count hex characters, not bytes: 4 characters are 2 bytes.
            this.countryCode = rawData.substring(0, 4);
            workString = rawData.substring(4);
            // With fewer than 8 characters this substring throws. The identifier, device type and
            // proprietary data then stay "".
            this.uniqueIdentifier = workString.substring(0, 4);
            workString = workString.substring(4);
            // Device type is only present when bit 8 of the first identifier byte is clear.
            if(!CustomUtils.isBitSetForEmv(CustomUtils.hexStringToByteArray(this.uniqueIdentifier), 1, 8)){
                int access$363 = seedB + 111;
                seedA = access$363 % 128;
                // Throws if fewer than 4 characters remain. Device type and proprietary data then
                // both stay "".
                this.deviceType = workString.substring(0, 4);
                workString = workString.substring(4);
                int access$364 = seedA + 55;
                seedB = access$364 % 128;
            }
            // Whatever remains, possibly "". No length check is applied.
            this.propietaryData = workString;
            int access$163 = seedB + 41;
            seedA = access$163 % 128;
        } catch (Exception err) {
            // A null or short input, or a bad hex identifier, ends up here. The object is kept
            // half-filled and the error is only logged.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "processThirdPartyData Exception: " + err.getMessage());
        }
    }

    public String getCountryCode() {
        int access$467 = seedB + 33;
        int access$468 = access$467 % 128;
        seedA = access$468;
        if (access$467 % 2 != 0) {
            throw new NullPointerException();
        }
        String countryCode = this.countryCode;
        access$468 += 105;
        seedB = access$468 % 128;
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        int access$165 = seedA + 23;
        seedB = access$165 % 128;
        boolean z = access$165 % 2 != 0;
        this.countryCode = countryCode;
        if (z) {
            return;
        }
        throw new NullPointerException();
    }

    public String getUniqueIdentifier() {
        int counter = seedA;
        int access$364 = counter + 91;
        seedB = access$364 % 128;
        String uniqueIdentifier = this.uniqueIdentifier;
        counter += 21;
        seedB = counter % 128;
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        int access$364 = seedA + 109;
        int access$365 = access$364 % 128;
        seedB = access$365;
        boolean z = access$364 % 2 == 0;
        this.uniqueIdentifier = uniqueIdentifier;
        if (z) {
            throw new NullPointerException();
        }
        access$365 += 125;
        seedA = access$365 % 128;
        if (access$365 % 2 != 0) {
            int zero = 17 / 0;
        }
    }

    public String getDeviceType() {
        int access$162 = seedA + 1;
        seedB = access$162 % 128;
        if (access$162 % 2 != 0) {
            return this.deviceType;
        }
        throw new NullPointerException();
    }

    public void setDeviceType(String deviceType) {
        int access$363 = seedA + 47;
        seedB = access$363 % 128;
        boolean z = access$363 % 2 == 0;
        this.deviceType = deviceType;
        if (z) {
            throw new NullPointerException();
        }
    }

    public String getPropietaryData() {
        int counter = seedB;
        int access$467 = counter + 71;
        seedA = access$467 % 128;
        String propietaryData = this.propietaryData;
        counter += 27;
        seedA = counter % 128;
        return propietaryData;
    }

    public void setPropietaryData(String propietaryData) {
        int access$362 = seedA + 55;
        int access$364 = access$362 % 128;
        seedB = access$364;
        this.propietaryData = propietaryData;
        access$364 += 51;
        seedA = access$364 % 128;
        if (access$364 % 2 != 0) {
            throw new NullPointerException();
        }
    }
}
