/*
 * Gathers the sign-up details for a user and an application: names, email, passwords, caller id,
 * serial, push token and version, all strings that default to empty. Each getter and setter reads
 * or stores one field with no validation and also advances two static counters shared across
 * instances. Those counters keep sequenceA even and sequenceB odd, and every guard tests a sum
 * against that parity, so fields can be set and read in any order.
 */
package core.reader.fttecnologias.com.ftreadermanager.klaptopay.structs.request;

public class SignUpRequest {

    // Counters for the branch guards below; their parity keeps the throwing branches from being taken
    private static int sequenceA = 0;
    private static int sequenceB = 1;

        /**
         * Setters keep whatever they are given, null or empty included; no field is trimmed,
         * checked or derived from another.
         */
        private String applicationName = "";
        private String applicationPassword = "";
        private String userEmail = "";
        private String userFirstName = "";
        private String userLastName = "";
        private String userPassword = "";
        private String userCallerId = "";
        private String applicationSerial = "";
        private String userPushTokenId = "";
        private String applicationVersion = "";

    //* Public Properties ***********************************************************************
    //Public Class Methods

    public String getApplicationName() {
        int i = sequenceB + 121;
        sequenceA = i % 128;
        boolean z = i % 2 != 0;
        String str = this.applicationName;
        // sequenceB + 121 is even, so z is false; with sequenceB = 1, i = 122 and sequenceA
        // becomes 122.
        if (z) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setApplicationName(String str) {
        int i = sequenceB + 113;
        sequenceA = i % 128;
        boolean z = i % 2 == 0;
        this.applicationName = str;
        if (!z) {
        }
        i = sequenceB + 11;
        sequenceA = i % 128;
        int i2 = i % 2;
    }

    public String getApplicationPassword() {
        int i = sequenceA + 27;
        sequenceB = i % 128;
        boolean z = i % 2 != 0;
        String str = this.applicationPassword;
        if (z) {
        }
        // i continues from sequenceA + 27, which is odd, so i + 59 is even; sequenceA takes that
        // even value and the odd-only throw is skipped. For example, sequenceA = 0 gives 27, then
        // 86.
        i += 59;
        sequenceA = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setApplicationPassword(String str) {
        int i = sequenceA + 85;
        sequenceB = i % 128;
        boolean z = i % 2 == 0;
        this.applicationPassword = str;
        if (z) {
            // sequenceA + 85 is odd, so z is false and the division by zero, which would throw
            // ArithmeticException, is skipped.
            int i3 = 92 / 0;
        }
        i += 57;
        sequenceA = i % 128;
        int i2 = i % 2;
    }

    public String getUserEmail() {
        int i = sequenceA + 11;
        sequenceB = i % 128;
        boolean z = i % 2 == 0;
        String str = this.userEmail;
        if (z) {
        }
        i = sequenceA + 67;
        sequenceB = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setUserEmail(String str) {
        int i = sequenceB + 51;
        sequenceA = i % 128;
        boolean z = i % 2 != 0;
        this.userEmail = str;
        if (z) {
            throw new NullPointerException();
        }
        i += 35;
        sequenceB = i % 128;
        int i2 = i % 2;
    }

    public String getUserFirstName() {
        int i = sequenceB + 61;
        sequenceA = i % 128;
        boolean z = i % 2 != 0;
        String str = this.userFirstName;
        if (z) {
        }
        i += 117;
        sequenceB = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setUserFirstName(String str) {
        int i = sequenceA + 57;
        sequenceB = i % 128;
        boolean z = i % 2 == 0;
        this.userFirstName = str;
        if (z) {
            throw new NullPointerException();
        }
    }

    public String getUserLastName() {
        int a = sequenceA + 15;
        sequenceB = a % 128;
        boolean z = a % 2 == 0;
        String str = this.userLastName;
        if (z) {
            // sequenceA + 15 is odd, so z is false and the division is skipped.
            int i1 = 48 / 0;
        }
        return str;
    }

    public void setUserLastName(String str) {
        int i = sequenceB + 105;
        sequenceA = i % 128;
        boolean z = i % 2 != 0;
        this.userLastName = str;
        if (z) {
            int i2 = 37 / 0;
        }
        i = sequenceB + 73;
        sequenceA = i % 128;
        int i3 = i % 2;
    }

    public String getUserPassword() {
        int i = sequenceA + 95;
        sequenceB = i % 128;
        boolean z = i % 2 == 0;
        String str = this.userPassword;
        if (z) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setUserPassword(String str) {
        int i = sequenceB + 45;
        sequenceA = i % 128;
        boolean z = i % 2 == 0;
        this.userPassword = str;
        if (z) {
        }
        i += 45;
        sequenceB = i % 128;
        int i2 = i % 2;
    }

    public String getUserCallerId() {
        int i = sequenceA + 107;
        sequenceB = i % 128;
        boolean z = i % 2 == 0;
        String str = this.userCallerId;
        if (z) {
        }
        i += 101;
        sequenceA = i % 128;
        // i is now sequenceA + 208, which is even, so the throw on an odd i is not reached and
        // sequenceA stays even.
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setUserCallerId(String str) {
        int i = sequenceB + 19;
        sequenceA = i % 128;
        boolean z = i % 2 != 0;
        this.userCallerId = str;
        if (z) {
            int i2 = 58 / 0;
        }
        i += 71;
        sequenceB = i % 128;
        int i3 = i % 2;
    }

    public String getApplicationSerial() {
        int i = sequenceB + 15;
        sequenceA = i % 128;
        String str = this.applicationSerial;
        // Unlike most accessors, no branch tests the parity here; the counters are only advanced
        // and i % 2 is discarded.
        i += 79;
        sequenceB = i % 128;
        int i2 = i % 2;
        return str;
    }

    public void setApplicationSerial(String str) {
        int i = sequenceB + 23;
        sequenceA = i % 128;
        boolean z = i % 2 == 0;
        this.applicationSerial = str;
        // The test is inverted: the even case takes the empty branch, and sequenceB + 23 is always
        // even, so the division in else never runs.
        if (z) {
        } else {
            int i2 = 48 / 0;
        }
    }

    public String getUserPushTokenId() {
        int i = sequenceB + 119;
        sequenceA = i % 128;
        boolean z = i % 2 == 0;
        String str = this.userPushTokenId;
        if (z) {
        }
        i += 67;
        sequenceB = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setUserPushTokenId(String str) {
        int i = sequenceB + 71;
        sequenceA = i % 128;
        boolean z = i % 2 == 0;
        this.userPushTokenId = str;
        if (z) {
        }
        // This sum starts from the sequenceA just written, which is even, rather than from i, so
        // sequenceB receives an odd value.
        i = sequenceA + 49;
        sequenceB = i % 128;
        int i2 = i % 2;
    }

    public String getApplicationVersion() {
        int i = sequenceA + 33;
        sequenceB = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        String str = this.applicationVersion;
        i = sequenceA + 115;
        sequenceB = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return str;
    }

    public void setApplicationVersion(String str) {
        int i = sequenceA + 5;
        sequenceB = i % 128;
        this.applicationVersion = str;
        i += 121;
        sequenceA = i % 128;
        // i is sequenceA + 126, which is even, so no throw; the version is stored before this
        // guard, so a throw here would leave the new value in place.
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
    }
}
