/*
 * Holds the pieces of a hex-encoded data string, split into country code, unique identifier, an
 * optional device type and trailing proprietary data. The string constructor stores the raw text
 * and parses it once. The no-argument constructor leaves every field as an empty string for the
 * setters to fill one by one. If parsing fails, the error is logged and every field not yet
 * reached keeps its previous value.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;

public class McThirdPartyData {
    private String countryCode = "";
    private String uniqueIdentifier = "";
    private String deviceType = "";
    private String propietaryData = "";
    /**
     * Kept exactly as passed in. The setters never touch it, so after any setter call it can
     * disagree with the parsed fields.
     */
    private String rawData = "";
    // Counters that only drive the opaque branching in the accessors.
    private static int seedB = 1; private static int seedA  = 0;
    public McThirdPartyData(){

    }

    /**
     * A null argument makes the first substring call throw a NullPointerException inside
     * parseData, where it is caught and logged, so every field except rawData stays empty.
     */
    public McThirdPartyData(String rawHexStringData){
        this.rawData = rawHexStringData;
        parseData();
    }

    /**
     * Offsets count hex characters, so each 4-character slice is two bytes. For example,
     * "0840ABCD1234FF" gives country "0840" and identifier "ABCD". If the identifier's bit is
     * clear, device type is "1234" and proprietary data is "FF"; if it is set, proprietary data is
     * "1234FF".
     */
    private void parseData(){
        try {
            String workString;
            this.countryCode = rawData.substring(0, 4);
            workString = rawData.substring(4);
            this.uniqueIdentifier = workString.substring(0, 4);
            workString = workString.substring(4);
            // Device type is only present when bit 8 of the first identifier byte is clear.
            if(!CustomUtils.isBitSetForEmv(CustomUtils.hexStringToByteArray(this.uniqueIdentifier), 1, 8)){
                int step = seedB + 111;
                seedA = step % 128;
                this.deviceType = workString.substring(0, 4);
                workString = workString.substring(4);
                int nextStep = seedA + 55;
                seedB = nextStep % 128;
            }
            // Whatever is left after the fixed slices becomes the proprietary data, including an
            // empty string when the input ends exactly there.
            this.propietaryData = workString;
            int step = seedB + 41;
            seedA = step % 128;
        } catch (Exception err) {
            CustomUtils.printLog('E', "ContactlessReaderTAG", "processThirdPartyData Exception: " + err.getMessage());
        }
    }

    public String getCountryCode() {
        int step = seedB + 33;
        int state = step % 128;
        seedA = state;
        if (step % 2 != 0) {
            throw new NullPointerException();
        }
        String countryCode = this.countryCode;
        state += 105;
        seedB = state % 128;
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        int step = seedA + 23;
        seedB = step % 128;
        boolean z = step % 2 != 0;
        this.countryCode = countryCode;
        if (z) {
            return;
        }
        throw new NullPointerException();
    }

    public String getUniqueIdentifier() {
        int counter = seedA;
        int step = counter + 91;
        seedB = step % 128;
        String uniqueIdentifier = this.uniqueIdentifier;
        counter += 21;
        seedB = counter % 128;
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        int step = seedA + 109;
        int state = step % 128;
        seedB = state;
        boolean z = step % 2 == 0;
        this.uniqueIdentifier = uniqueIdentifier;
        if (z) {
            throw new NullPointerException();
        }
        state += 125;
        seedA = state % 128;
        if (state % 2 != 0) {
            int zero = 17 / 0;
        }
    }

    public String getDeviceType() {
        int step = seedA + 1;
        seedB = step % 128;
        if (step % 2 != 0) {
            return this.deviceType;
        }
        throw new NullPointerException();
    }

    public void setDeviceType(String deviceType) {
        int step = seedA + 47;
        seedB = step % 128;
        boolean z = step % 2 == 0;
        this.deviceType = deviceType;
        if (z) {
            throw new NullPointerException();
        }
    }

    public String getPropietaryData() {
        int counter = seedB;
        int step = counter + 71;
        seedA = step % 128;
        String propietaryData = this.propietaryData;
        counter += 27;
        seedA = counter % 128;
        return propietaryData;
    }

    public void setPropietaryData(String propietaryData) {
        int step = seedA + 55;
        int state = step % 128;
        seedB = state;
        this.propietaryData = propietaryData;
        state += 51;
        seedA = state % 128;
        if (state % 2 != 0) {
            throw new NullPointerException();
        }
    }
}
