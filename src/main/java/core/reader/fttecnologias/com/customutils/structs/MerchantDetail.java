/*
 * Holds one merchant's terminal configuration as a mutable bean. It covers identifiers, the
 * country and ISO 4217 currency list, terminal capability strings, amount thresholds, instalment
 * and financing lists, and feature flags. Each accessor reads or writes a single instance field
 * and, around that access, advances the two static counters shared by every instance, so the order
 * of calls across all objects decides their values. The arm an accessor takes depends on the
 * parity of those counters at call time. clone produces a field-by-field copy, so the lists and
 * the map are shared between the original and the copy.
 */
package core.reader.fttecnologias.com.customutils.structs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Cloneable so that the clone override can call Object.clone without it throwing
 * CloneNotSupportedException.
 */
public class MerchantDetail implements Cloneable {
    // Shared rolling counters; their parity selects the branches taken in the accessors below
    private static int sequenceA = 0;
    /**
     * Starts at 1 while sequenceA starts at 0. Every later write to either counter is a
     * non-negative sum taken mod 128, so both stay within 0..127. Each constant added below is odd
     * and 128 is even, so each new value has the opposite parity of the counter it was computed
     * from.
     */
    private static int sequenceB = 1;

    /**
     * Defaults to -1 until setId is called. setId accepts any int, so -1 can also be stored on
     * purpose.
     */
    private int id = -1;

    /**
     * Codigo Terminal
     */
    private String terminalId = "";

    /**
     * Codigo de adquirencia
     */
    private String cardAcqId = "";

    /**
     * Etiqueta identificadora
     */
    private String description = "";

    /**
     * Codigo de país
     * Consultar ISO3166, alfa-3
     * BRA - (Brasil)
     */
    private String countryCode = "";

    /**
     * Configuracion de codigos de moneda ISO 4217.
     * En caso de solo esposible una, debe tener un indicador en 1.
     * En caso de poder elegir alguna, por ejemplo, moneda local o moneda extranjera,
     * deberan tener el valor 1 en el indicador y al menos el resto con valor 2.
     * Es de uso opcional.
     * Lista con los datos de codigos ISO 4217 de la moneda autorizada por el comercio (maximo 3)
     */
    private List<CurrencyInfo> currencyInfoList = new ArrayList<>();

    /**
     * Capacidad del lector
     */
    private String terminalCapabilities = "";
    /**
     * Capability strings for amounts below and above the CVM threshold. They are kept apart from
     * terminalCapabilities, default to empty, and are each set through their own setter.
     */
    private String terminalCapabilitiesBelowCVM = "";
    private String terminalCapabilitiesAboveCVM = "";

    /**
     * Monto a partir del que usa firma para CVM (operador, maximo 12)
     */
    private String requestSignatureAmount = "000000000000";

    /**
     * Limites de firma
     * Los rangos debe ser separados por +, cada par limite:valor (operador, limite, valor), deberan ser separado por ;
     * Los valores ubicados en los decimales separados con .
     * El ultimo valor en ser el valor de respaldo (opcional)
     * Ej: <,500000,10.0+/500000,1500000,25.0+U1000000,50.0+3000000,100.0
     */
    private Map<String,String> signatureLimits = new HashMap<>();

    /**
     * Piso de venta
     * Limite para solicitar prueba de PDV ingresado a partir de este monto
     */
    private String floorLimit = "000000000000";

    /**
     * Monto a partir del que requiere ingreso con contacto
     */
    private String forceContactAmount = "000000000000";

    /**
     * Cuotas habilitadas
     * Lista de cuotas habilitadas para el comercio (2,3,6)
     */
    private List<String> quotasData = new ArrayList<>();

    /**
     * Ingreso manual del plástico
     * Indica si se habilita el ingreso manual de la tarjeta para este comercio.
     */
    private boolean allowManualEntry = false;

    /**
     * La validación del CVC2
     */
    private boolean requestCVC = false;

    /**
     * Indica si el comercio aplica IVA en la transacción
     */
    private boolean applyTaxToTransaction = false;

    /**
     * Indica el porcentaje de IVA. Formato DD.DD. valor por defecto (0.00)
     * 10% - 10.00 | 15.5% - 15.50
     */
    private double taxRate = 0.00;

    /**
     * Indica el porcentaje que se le devuelve al cliente del IVA en la transacción
     * Formato DD.DD. valor por defecto (0.00)
     */
    private double taxReturnRate = 0.00;

    /**
     * true - El monto de la transacción incluye el IVA
     * false - El monto de la transacción no incluye el IVA
     */
    private boolean taxAmountIncluded = false;

    /**
     * Si requiere PIN para verificación (CVM)
     */
    private boolean requestCardPIN = false;

    /**
     * Requiere CVM a partir de este valor
     */
    private String requestPINAmount = "000000000000";

    /**
     * Si requiere geolocalizacion
     */
    private boolean forceGeolocation = false;

    /**
     * Si el comercio tiene habilitadas las operaciones de Cierre
     */
    private boolean allowSettlement = false;

    /**
     * Si el comercio tiene habilitadas las operaciones de Devolución
     */
    private boolean allowRefund = false;


    /**
     * Si se habilita el uso de fidelización
     */
    private boolean allowLoyalty = false;

    /**
     * Indica los datos para operar para implementacion de cuotas externas
     */
    private List<String> extrafinancingData = new ArrayList<>();

    /**
     * Indicativo de existencia de ultimas transacciones (reportes)
     */
    private String indi = "";

    /**
     * Sets sequenceB to (sequenceA + 85) mod 128 before Object.clone and then sets sequenceA to
     * (sequenceB + 121) mod 128. From sequenceA 0 this gives sequenceB 85 and then sequenceA 206
     * mod 128 = 78.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        int sum = sequenceA + 85;
        sequenceB = sum % 128;
        if (sum % 2 == 0) {}
        // Object.clone copies every field value, so the list and map references in the copy point
        // to the same collections as in the original.
        Object copy = super.clone();
        int next = sequenceB + 121;
        sequenceA = next % 128;
        int parity = next % 2;
        return copy;
    }


    /**
     * Reads id between two counter updates: sequenceB becomes (sequenceA + 103) mod 128, then
     * sequenceA becomes (sequenceB + 55) mod 128. From sequenceA 0 that is sequenceB 103, then
     * sequenceA 158 mod 128 = 30.
     */
    public int getId() {
        int sum = sequenceA + 103;
        int next = sum % 128;
        sequenceB = next;
        if (sum % 2 == 0) {}
        int value = this.id;
        // next is already reduced below 128, so adding 55 stays under 256 and a single mod brings
        // it back into range.
        next += 55;
        sequenceA = next % 128;
        int parity = next % 2;
        return value;
    }

    /**
     * Sets sequenceA to (sequenceB + 23) mod 128 and then sequenceB to (sequenceA + 65) mod 128.
     * From sequenceB 1 this gives sequenceA 24 and sequenceB 89.
     */
    public void setId(int id) {
        int sum = sequenceB + 23;
        int next = sum % 128;
        sequenceA = next;
        if (sum % 2 != 0) {}
        this.id = id;
        next += 65;
        sequenceB = next % 128;
        int parity = next % 2;
    }

    /**
     * Both arms of the first switch read the same field. The arm follows the parity of sequenceB +
     * 97, which is even when sequenceB is odd. From sequenceB 1: sum 98 takes case 1, sequenceA
     * becomes 98, then 98 + 39 = 137 leaves sequenceB at 9, and because 137 is odd the value is
     * returned.
     */
    public String getTerminalId() {
        int sum = sequenceB + 97;
        int next = sum % 128;
        sequenceA = next;
        int parity = sum % 2;
        String value;
        switch (parity != 0 ? 0 : 1) {
            case 1:
                value = this.terminalId;
                break;
            default:
                value = this.terminalId;
                try {
                    int unused = 21 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
        // The second update builds on the reduced first result, not on the original sequenceB, so
        // the two counter changes chain together.
        next += 39;
        sequenceB = next % 128;
        switch (next % 2 != 0 ? 0 : 1) {
            case 1:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return value;
        }
    }

    /**
     * sequenceA is written twice from the original sequenceB: first as (sequenceB + 87) mod 128,
     * then as (sequenceB + 3) mod 128. The second write is the value that remains, and sequenceB
     * is left unchanged. From sequenceB 1, sequenceA ends at 4.
     */
    public void setTerminalId(String terminalId) {
        int counter = sequenceB;
        int sum = counter + 87;
        sequenceA = sum % 128;
        if (sum % 2 != 0) {}
        // The field is assigned before the final switch, so the new terminal id is already stored
        // whichever arm follows.
        this.terminalId = terminalId;
        counter += 3;
        sequenceA = counter % 128;
        // The return arm is taken when sequenceB + 3 is even, which means sequenceB was odd.
        switch (counter % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return;
        }
    }

    /**
     * Both switches depend on the parity of sequenceA. The outer one tests sequenceA + 81 and the
     * inner one tests sequenceA + 7, so they agree: the value is returned when sequenceA is even.
     * From sequenceA 0, sequenceB goes to 81 and then to 7.
     */
    public String getCardAcqId() {
        int counter = sequenceA;
        int sum = counter + 81;
        sequenceB = sum % 128;
        switch (sum % 2 == 0 ? 1 : 0) {
            case 1:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default: {
                String value = this.cardAcqId;
                counter += 7;
                sequenceB = counter % 128;
                switch (counter % 2 == 0 ? 29 : 50) {
                    case 29:
                        try {
                            throw null;
                        } catch (Throwable throwable) {
                            throw throwable;
                        }
                    default:
                        return value;
                }
            }
        }
    }

    /**
     * Sets sequenceA to (sequenceB + 1) mod 128. The branch code is chosen before the assignment,
     * but the field is written first, so the new value is stored on both arms. From sequenceB 1,
     * sum 2 picks code 85 and the method returns.
     */
    public void setCardAcqId(String cardAcqId) {
        int sum = sequenceB + 1;
        sequenceA = sum % 128;
        int branch = sum % 2 != 0 ? 58 : 85;
        this.cardAcqId = cardAcqId;
        switch (branch) {
            case 85:
                return;
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Sets sequenceB to (sequenceA + 77) mod 128, then sequenceA to (sequenceB + 125) mod 128.
     * From sequenceA 0: sequenceB 77, then 202 mod 128 = 74, which is even and so takes the plain
     * return of case 79.
     */
    public String getDescription() {
        int sum = sequenceA + 77;
        int next = sum % 128;
        sequenceB = next;
        if (sum % 2 == 0) {}
        String value = this.description;
        next += 125;
        sequenceA = next % 128;
        switch (next % 2 != 0 ? 34 : 79) {
            case 79:
                return value;
            default:
                try {
                    int unused = 75 / 0;
                    return value;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Sets sequenceA to (sequenceB + 121) mod 128, then stores the description before the switch.
     * An odd sequenceB gives an even sum and code 96, which simply breaks out. From sequenceB 1,
     * sequenceA becomes 122.
     */
    public void setDescription(String description) {
        int sum = sequenceB + 121;
        sequenceA = sum % 128;
        int branch = sum % 2 != 0 ? 70 : 96;
        this.description = description;
        switch (branch) {
            case 70:
                try {
                    int unused = 26 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                break;
        }
    }

    /**
     * No arm depends on the counters here. sequenceA becomes (sequenceB + 53) mod 128, then
     * sequenceB becomes (sequenceA + 91) mod 128. From sequenceB 1: sequenceA 54, sequenceB 145
     * mod 128 = 17.
     */
    public String getCountryCode() {
        int sum = sequenceB + 53;
        int next = sum % 128;
        sequenceA = next;
        if (sum % 2 != 0) {}
        String value = this.countryCode;
        next += 91;
        sequenceB = next % 128;
        int parity = next % 2;
        return value;
    }

    /**
     * Sets sequenceA to (sequenceB + 91) mod 128 and stores the country code before the switch.
     * The value is kept as given, with no check against the alpha-3 format described on the field.
     */
    public void setCountryCode(String countryCode) {
        int sum = sequenceB + 91;
        sequenceA = sum % 128;
        int branch = sum % 2 != 0 ? 11 : 27;
        this.countryCode = countryCode;
        switch (branch) {
            case 11:
                try {
                    int unused = 37 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                break;
        }
    }

    /**
     * Returns the field reference itself, so changes a caller makes to the list are seen by this
     * object. sequenceA is first set to (sequenceB + 7) mod 128 and then overwritten with
     * (sequenceB + 59) mod 128. The return arm needs sequenceB odd; for example, sequenceB 1
     * leaves sequenceA at 60.
     */
    public List<CurrencyInfo> getCurrencyInfoList() {
        int counter = sequenceB;
        int sum = counter + 7;
        sequenceA = sum % 128;
        switch (sum % 2 != 0 ? 70 : 21) {
            case 21: {
                List<CurrencyInfo> list = this.currencyInfoList;
                counter += 59;
                sequenceA = counter % 128;
                switch (counter % 2 != 0 ? 0 : 1) {
                    case 1:
                        return list;
                    default:
                        try {
                            int unused = 36 / 0;
                            return list;
                        } catch (Throwable throwable) {
                            throw throwable;
                        }
                }
            }
            default:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Stores the given list reference as is: its size and content are not checked here. sequenceA
     * becomes (sequenceB + 35) mod 128, and the case 26 return is taken when that sum is even.
     */
    public void setCurrencyInfoList(List<CurrencyInfo> currencyInfoList) {
        int sum = sequenceB + 35;
        sequenceA = sum % 128;
        int branch = sum % 2 != 0 ? 89 : 26;
        this.currencyInfoList = currencyInfoList;
        switch (branch) {
            case 26:
                return;
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * sequenceB is written twice from the original sequenceA: first (sequenceA + 95) mod 128, then
     * (sequenceA + 107) mod 128. The value is returned through case 74 when sequenceA + 107 is
     * odd, that is, when sequenceA is even. From 0, sequenceB ends at 107.
     */
    public String getTerminalCapabilities() {
        int counter = sequenceA;
        int sum = counter + 95;
        sequenceB = sum % 128;
        if (sum % 2 == 0) {}
        String value = this.terminalCapabilities;
        counter += 107;
        sequenceB = counter % 128;
        switch (counter % 2 == 0 ? 90 : 74) {
            case 74:
                return value;
            default:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * The field is stored before either switch. sequenceA is set to (sequenceB + 7) mod 128, then
     * replaced by (sequenceB + 89) mod 128. The final return needs sequenceB + 89 even, meaning
     * sequenceB odd.
     */
    public void setTerminalCapabilities(String terminalCapabilities) {
        int counter = sequenceB;
        int sum = counter + 7;
        sequenceA = sum % 128;
        int branch = sum % 2 != 0 ? 27 : 18;
        this.terminalCapabilities = terminalCapabilities;
        switch (branch) {
            case 18:
                break;
            default:
                try {
                    int unused = 24 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
        counter += 89;
        sequenceA = counter % 128;
        switch (counter % 2 != 0 ? 45 : 50) {
            case 45:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return;
        }
    }

    /**
     * sequenceA is set to (sequenceB + 87) mod 128 and then to (sequenceB + 5) mod 128. The
     * default return is taken when sequenceB + 5 is even. From sequenceB 1, sequenceA goes 88 then
     * 6, and the value is returned.
     */
    public String getTerminalCapabilitiesBelowCVM() {
        int counter = sequenceB;
        int sum = counter + 87;
        sequenceA = sum % 128;
        if (sum % 2 != 0) {}
        String value = this.terminalCapabilitiesBelowCVM;
        counter += 5;
        sequenceA = counter % 128;
        switch (counter % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    int unused = 43 / 0;
                    return value;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return value;
        }
    }

    /**
     * Chains two updates: sequenceA becomes (sequenceB + 31) mod 128, then sequenceB becomes
     * (sequenceA + 53) mod 128. From sequenceB 1: sequenceA 32, then 85, which is odd and reaches
     * the default return.
     */
    public void setTerminalCapabilitiesBelowCVM(String terminalCapabilitiesBelowCVM) {
        int sum = sequenceB + 31;
        int next = sum % 128;
        sequenceA = next;
        if (sum % 2 != 0) {}
        this.terminalCapabilitiesBelowCVM = terminalCapabilitiesBelowCVM;
        next += 53;
        sequenceB = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    int unused = 92 / 0;
                    return;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return;
        }
    }

    /**
     * Only sequenceA changes, to (sequenceB + 103) mod 128. The field is read directly in the
     * default arm, which is taken when that sum is even, that is, when sequenceB is odd.
     */
    public String getTerminalCapabilitiesAboveCVM() {
        int sum = sequenceB + 103;
        sequenceA = sum % 128;
        switch (sum % 2 != 0 ? 84 : 80) {
            case 84:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return this.terminalCapabilitiesAboveCVM;
        }
    }

    /**
     * Stores the field before the switch. sequenceA ends as (sequenceB + 59) mod 128, overwriting
     * the (sequenceB + 75) value written first.
     */
    public void setTerminalCapabilitiesAboveCVM(String terminalCapabilitiesAboveCVM) {
        int counter = sequenceB;
        int sum = counter + 75;
        sequenceA = sum % 128;
        int branch = sum % 2 != 0 ? 0 : 1;
        this.terminalCapabilitiesAboveCVM = terminalCapabilitiesAboveCVM;
        switch (branch) {
            case 1:
                break;
            default:
                try {
                    int unused = 3 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
        counter += 59;
        sequenceA = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Returns the stored amount string unchanged. It defaults to twelve zero digits and is not
     * parsed here. sequenceA ends as (sequenceB + 61) mod 128, and the case 0 return needs that
     * sum to be even.
     */
    public String getRequestSignatureAmount() {
        int counter = sequenceB;
        int sum = counter + 107;
        sequenceA = sum % 128;
        if (sum % 2 != 0) {}
        String value = this.requestSignatureAmount;
        counter += 61;
        sequenceA = counter % 128;
        switch (counter % 2 != 0 ? 1 : 0) {
            case 0:
                return value;
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * sequenceA becomes (sequenceB + 83) mod 128. On the case 0 arm, taken when that sum is even,
     * sequenceB is then set to (sequenceA + 7) mod 128. From sequenceB 1: sequenceA 84, sequenceB
     * 91.
     */
    public void setRequestSignatureAmount(String requestSignatureAmount) {
        int sum = sequenceB + 83;
        int next = sum % 128;
        sequenceA = next;
        int branch = sum % 2 != 0 ? 1 : 0;
        this.requestSignatureAmount = requestSignatureAmount;
        switch (branch) {
            case 0: {
                next += 7;
                sequenceB = next % 128;
                int parity = next % 2;
                return;
            }
            default:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Returns the map reference, so callers share and can edit the same limits. sequenceA becomes
     * (sequenceB + 87) mod 128, then sequenceB becomes (sequenceA + 73) mod 128. From sequenceB 1:
     * sequenceA 88, sequenceB 161 mod 128 = 33.
     */
    public Map<String,String> getSignatureLimits() {
        int sum = sequenceB + 87;
        int next = sum % 128;
        sequenceA = next;
        if (sum % 2 != 0) {}
        Map<String,String> map = this.signatureLimits;
        next += 73;
        sequenceB = next % 128;
        int parity = next % 2;
        return map;
    }

    /**
     * Stores the map as given, with no parsing of the range format shown on the field. Only
     * sequenceB changes, ending as (sequenceA + 123) mod 128 after a first write of (sequenceA +
     * 119).
     */
    public void setSignatureLimits(Map<String,String> signatureLimits) {
        int counter = sequenceA;
        int sum = counter + 119;
        sequenceB = sum % 128;
        if (sum % 2 == 0) {}
        this.signatureLimits = signatureLimits;
        counter += 123;
        sequenceB = counter % 128;
        int parity = counter % 2;
    }

    /**
     * sequenceB becomes (sequenceA + 1) mod 128 and then (sequenceA + 89) mod 128. The default
     * return, code 57, is chosen when sequenceA + 89 is odd, which means sequenceA is even.
     */
    public String getFloorLimit() {
        int counter = sequenceA;
        int sum = counter + 1;
        sequenceB = sum % 128;
        if (sum % 2 == 0) {}
        String value = this.floorLimit;
        counter += 89;
        sequenceB = counter % 128;
        switch (counter % 2 == 0 ? 1 : 57) {
            case 1:
                try {
                    int unused = 65 / 0;
                    return value;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return value;
        }
    }

    /**
     * Stores the floor limit before the switch. sequenceA is set to (sequenceB + 21) mod 128 and
     * then to (sequenceB + 5) mod 128. The default return needs sequenceB + 5 even.
     */
    public void setFloorLimit(String floorLimit) {
        int counter = sequenceB;
        int sum = counter + 21;
        sequenceA = sum % 128;
        if (sum % 2 != 0) {}
        this.floorLimit = floorLimit;
        counter += 5;
        sequenceA = counter % 128;
        switch (counter % 2 != 0 ? 80 : 91) {
            case 80:
                try {
                    int unused = 99 / 0;
                    return;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return;
        }
    }

    /**
     * Both switches test the parity of sequenceA plus an odd number, 27 and then 29, so the return
     * path through both needs sequenceA even. sequenceB ends as (sequenceA + 29) mod 128. For
     * example, sequenceA 0 leaves sequenceB at 29.
     */
    public String getForceContactAmount() {
        int counter = sequenceA;
        int sum = counter + 27;
        sequenceB = sum % 128;
        switch (sum % 2 == 0 ? 92 : 1) {
            case 1: {
                String value = this.forceContactAmount;
                counter += 29;
                sequenceB = counter % 128;
                switch (counter % 2 != 0 ? 0 : 1) {
                    case 1:
                        try {
                            int unused = 77 / 0;
                            return value;
                        } catch (Throwable throwable) {
                            throw throwable;
                        }
                    default:
                        return value;
                }
            }
            default:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * sequenceB becomes (sequenceA + 105) mod 128. The field is written before the switch, and the
     * case 0 return is taken when that sum is odd.
     */
    public void setForceContactAmount(String forceContactAmount) {
        int sum = sequenceA + 105;
        sequenceB = sum % 128;
        int branch = sum % 2 == 0 ? 1 : 0;
        this.forceContactAmount = forceContactAmount;
        switch (branch) {
            case 0:
                return;
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Returns the stored list reference. sequenceA is set to (sequenceB + 41) mod 128 and then to
     * (sequenceB + 3) mod 128. Case 59 returns when sequenceB + 3 is even.
     */
    public List<String> getQuotasData() {
        int counter = sequenceB;
        int sum = counter + 41;
        sequenceA = sum % 128;
        if (sum % 2 != 0) {}
        List<String> list = this.quotasData;
        counter += 3;
        sequenceA = counter % 128;
        switch (counter % 2 != 0 ? 23 : 59) {
            case 59:
                return list;
            default:
                try {
                    int unused = 81 / 0;
                    return list;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Stores the list reference as given. sequenceA ends as (sequenceB + 121) mod 128, replacing
     * the first write of (sequenceB + 73).
     */
    public void setQuotasData(List<String> quotasData) {
        int counter = sequenceB;
        int sum = counter + 73;
        sequenceA = sum % 128;
        if (sum % 2 != 0) {}
        this.quotasData = quotasData;
        counter += 121;
        sequenceA = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Only sequenceB changes, to (sequenceA + 27) mod 128. The field is returned in the default
     * arm when that sum is odd, that is, when sequenceA is even.
     */
    public boolean isAllowManualEntry() {
        int sum = sequenceA + 27;
        sequenceB = sum % 128;
        switch (sum % 2 == 0 ? 31 : 39) {
            case 31:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return this.allowManualEntry;
        }
    }

    /**
     * Sets sequenceA to (sequenceB + 103) mod 128 and stores the flag before the switch. Code 31
     * breaks out when the sum is even.
     */
    public void setAllowManualEntry(boolean allowManualEntry) {
        int sum = sequenceB + 103;
        sequenceA = sum % 128;
        int branch = sum % 2 != 0 ? 99 : 31;
        this.allowManualEntry = allowManualEntry;
        switch (branch) {
            case 99:
                try {
                    int unused = 12 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                break;
        }
    }

    /**
     * sequenceA is set to (sequenceB + 89) mod 128 and then to (sequenceB + 65) mod 128. The flag
     * is returned through case 20 when sequenceB + 65 is even, which means sequenceB is odd.
     */
    public boolean requestCVC() {
        int counter = sequenceB;
        int sum = counter + 89;
        sequenceA = sum % 128;
        if (sum % 2 != 0) {}
        boolean bool = this.requestCVC;
        counter += 65;
        sequenceA = counter % 128;
        switch (counter % 2 != 0 ? 45 : 20) {
            case 20:
                return bool;
            default:
                try {
                    int unused = 18 / 0;
                    return bool;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Chains the counters: sequenceB becomes (sequenceA + 43) mod 128, then sequenceA becomes
     * (sequenceB + 37) mod 128. From sequenceA 0: sequenceB 43, sequenceA 80.
     */
    public void setRequestCVC(boolean requestCVC) {
        int sum = sequenceA + 43;
        int next = sum % 128;
        sequenceB = next;
        if (sum % 2 == 0) {}
        this.requestCVC = requestCVC;
        next += 37;
        sequenceA = next % 128;
        int parity = next % 2;
    }

    /**
     * Both arms read the same flag. sequenceB ends as (sequenceA + 107) mod 128 after a first
     * write of (sequenceA + 45), and the flag is returned after the switch.
     */
    public boolean applyTaxToTransaction() {
        int counter = sequenceA;
        int sum = counter + 45;
        sequenceB = sum % 128;
        boolean bool;
        switch (sum % 2 == 0 ? 0 : 1) {
            case 1:
                bool = this.applyTaxToTransaction;
                break;
            default:
                bool = this.applyTaxToTransaction;
                try {
                    int unused = 79 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
        counter += 107;
        sequenceB = counter % 128;
        int parity = counter % 2;
        return bool;
    }

    /**
     * sequenceA becomes (sequenceB + 37) mod 128, then sequenceB becomes (sequenceA + 25) mod 128.
     * The return arm is taken when that second value is odd. From sequenceB 1: sequenceA 38,
     * sequenceB 63, which is odd.
     */
    public void setApplyTaxToTransaction(boolean applyTaxToTransaction) {
        int sum = sequenceB + 37;
        int next = sum % 128;
        sequenceA = next;
        if (sum % 2 != 0) {}
        this.applyTaxToTransaction = applyTaxToTransaction;
        next += 25;
        sequenceB = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 0:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return;
        }
    }

    /**
     * Returns the percentage as a double, for example 15.50 for 15.5 percent, with no rounding.
     * sequenceA becomes (sequenceB + 59) mod 128. On the case 83 arm, chosen when that sum is
     * even, sequenceB then becomes (sequenceA + 69) mod 128.
     */
    public double getTaxRate() {
        int sum = sequenceB + 59;
        int next = sum % 128;
        sequenceA = next;
        switch (sum % 2 != 0 ? 66 : 83) {
            case 83: {
                double d = this.taxRate;
                next += 69;
                sequenceB = next % 128;
                int parity = next % 2;
                return d;
            }
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Stores the rate before the switch, with no range check. sequenceA becomes (sequenceB + 85)
     * mod 128. On the default arm, sequenceB then becomes (sequenceA + 39) mod 128, and the method
     * returns when that value is odd.
     */
    public void setTaxRate(double taxRate) {
        int sum = sequenceB + 85;
        int next = sum % 128;
        sequenceA = next;
        int branch = sum % 2 != 0 ? 62 : 1;
        this.taxRate = taxRate;
        switch (branch) {
            case 62:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                next += 39;
                sequenceB = next % 128;
                switch (next % 2 == 0 ? 0 : 1) {
                    case 0:
                        try {
                            throw null;
                        } catch (Throwable throwable) {
                            throw throwable;
                        }
                    default:
                        return;
                }
        }
    }

    /**
     * sequenceA becomes (sequenceB + 3) mod 128, then sequenceB becomes (sequenceA + 57) mod 128.
     * Case 1 returns when that value is odd. From sequenceB 1: sequenceA 4, sequenceB 61.
     */
    public double getTaxReturnRate() {
        int sum = sequenceB + 3;
        int next = sum % 128;
        sequenceA = next;
        if (sum % 2 != 0) {}
        double d = this.taxReturnRate;
        next += 57;
        sequenceB = next % 128;
        switch (next % 2 == 0 ? 0 : 1) {
            case 1:
                return d;
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Only sequenceB changes, to (sequenceA + 19) mod 128. The rate is stored before the switch,
     * and case 0 returns when the sum is odd.
     */
    public void setTaxReturnRate(double taxReturnRate) {
        int sum = sequenceA + 19;
        sequenceB = sum % 128;
        int branch = sum % 2 == 0 ? 30 : 0;
        this.taxReturnRate = taxReturnRate;
        switch (branch) {
            case 0:
                return;
            default:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * sequenceA is set to (sequenceB + 87) mod 128 and then to (sequenceB + 55) mod 128. The
     * default return is taken when sequenceB + 55 is even.
     */
    public boolean isTaxAmountIncluded() {
        int counter = sequenceB;
        int sum = counter + 87;
        sequenceA = sum % 128;
        if (sum % 2 != 0) {}
        boolean bool = this.taxAmountIncluded;
        counter += 55;
        sequenceA = counter % 128;
        switch (counter % 2 != 0 ? 1 : 0) {
            case 1:
                try {
                    int unused = 3 / 0;
                    return bool;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return bool;
        }
    }

    /**
     * sequenceB becomes (sequenceA + 95) mod 128. On the case 28 arm, chosen when that sum is odd,
     * sequenceA becomes (sequenceB + 115) mod 128. From sequenceA 0: sequenceB 95, sequenceA 210
     * mod 128 = 82.
     */
    public void setTaxAmountIncluded(boolean taxAmountIncluded) {
        int sum = sequenceA + 95;
        int next = sum % 128;
        sequenceB = next;
        int branch = sum % 2 == 0 ? 54 : 28;
        this.taxAmountIncluded = taxAmountIncluded;
        switch (branch) {
            case 28: {
                next += 115;
                sequenceA = next % 128;
                int parity = next % 2;
                return;
            }
            default:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Only sequenceA changes, to (sequenceB + 121) mod 128. The amount string is returned in case
     * 1 when that sum is even, which means sequenceB is odd.
     */
    public String getRequestPINAmount() {
        int sum = sequenceB + 121;
        sequenceA = sum % 128;
        switch (sum % 2 != 0 ? 0 : 1) {
            case 1:
                return this.requestPINAmount;
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * sequenceA becomes (sequenceB + 7) mod 128, then sequenceB becomes (sequenceA + 95) mod 128.
     * From sequenceB 1: sequenceA 8, sequenceB 103, which is odd and takes the default return.
     */
    public void setRequestPINAmount(String requestPINAmount) {
        int sum = sequenceB + 7;
        int next = sum % 128;
        sequenceA = next;
        int branch = sum % 2 != 0 ? 56 : 7;
        this.requestPINAmount = requestPINAmount;
        switch (branch) {
            case 7:
                break;
            default:
                try {
                    int unused = 96 / 0;
                    break;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
        next += 95;
        sequenceB = next % 128;
        switch (next % 2 == 0 ? 17 : 91) {
            case 17:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return;
        }
    }

    /**
     * Only sequenceA changes, to (sequenceB + 107) mod 128. Case 97 returns the flag when that sum
     * is even.
     */
    public boolean isRequestCardPIN() {
        int sum = sequenceB + 107;
        sequenceA = sum % 128;
        switch (sum % 2 != 0 ? 5 : 97) {
            case 97:
                return this.requestCardPIN;
            default:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * sequenceA becomes (sequenceB + 61) mod 128, then sequenceB becomes (sequenceA + 5) mod 128.
     * Case 70 returns when that last value is odd. From sequenceB 1: sequenceA 62, sequenceB 67.
     */
    public void setRequestCardPIN(boolean requestCardPIN) {
        int sum = sequenceB + 61;
        int next = sum % 128;
        sequenceA = next;
        if (sum % 2 != 0) {}
        this.requestCardPIN = requestCardPIN;
        next += 5;
        sequenceB = next % 128;
        switch (next % 2 == 0 ? 32 : 70) {
            case 70:
                return;
            default:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * No arm depends on the counters. sequenceB ends as (sequenceA + 95) mod 128, replacing the
     * first write of (sequenceA + 41).
     */
    public boolean isForceGeolocation() {
        int counter = sequenceA;
        int sum = counter + 41;
        sequenceB = sum % 128;
        if (sum % 2 == 0) {}
        boolean bool = this.forceGeolocation;
        counter += 95;
        sequenceB = counter % 128;
        int parity = counter % 2;
        return bool;
    }

    /**
     * sequenceB becomes (sequenceA + 3) mod 128. On case 77, chosen when that sum is odd,
     * sequenceA becomes (sequenceB + 125) mod 128. From sequenceA 0: sequenceB 3, sequenceA 0.
     */
    public void setForceGeolocation(boolean forceGeolocation) {
        int sum = sequenceA + 3;
        int next = sum % 128;
        sequenceB = next;
        int branch = sum % 2 == 0 ? 87 : 77;
        this.forceGeolocation = forceGeolocation;
        switch (branch) {
            case 77: {
                next += 125;
                sequenceA = next % 128;
                int parity = next % 2;
                return;
            }
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Only sequenceB changes, to (sequenceA + 87) mod 128. Case 30 returns the flag when that sum
     * is odd.
     */
    public boolean isAllowSettlement() {
        int sum = sequenceA + 87;
        sequenceB = sum % 128;
        switch (sum % 2 == 0 ? 16 : 30) {
            case 30:
                return this.allowSettlement;
            default:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * sequenceA is set to (sequenceB + 35) mod 128 and then to (sequenceB + 109) mod 128. Case 0
     * returns when sequenceB + 109 is even, that is, when sequenceB is odd.
     */
    public void setAllowSettlement(boolean allowSettlement) {
        int counter = sequenceB;
        int sum = counter + 35;
        sequenceA = sum % 128;
        if (sum % 2 != 0) {}
        this.allowSettlement = allowSettlement;
        counter += 109;
        sequenceA = counter % 128;
        switch (counter % 2 != 0 ? 1 : 0) {
            case 0:
                return;
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * Uses the same constants, 39 and 79, as setAllowRefund. sequenceB becomes (sequenceA + 39)
     * mod 128, then sequenceA becomes (sequenceB + 79) mod 128. From sequenceA 0: sequenceB 39,
     * sequenceA 118.
     */
    public boolean isAllowRefund() {
        int sum = sequenceA + 39;
        int next = sum % 128;
        sequenceB = next;
        if (sum % 2 == 0) {}
        boolean bool = this.allowRefund;
        next += 79;
        sequenceA = next % 128;
        switch (next % 2 != 0 ? 57 : 53) {
            case 53:
                return bool;
            default:
                try {
                    int unused = 17 / 0;
                    return bool;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * On its return arm, this setter moves the counters exactly as isAllowRefund does from the
     * same starting values. That arm is case 0, taken when sequenceA + 39 is odd.
     */
    public void setAllowRefund(boolean allowRefund) {
        int sum = sequenceA + 39;
        int next = sum % 128;
        sequenceB = next;
        int branch = sum % 2 == 0 ? 1 : 0;
        this.allowRefund = allowRefund;
        switch (branch) {
            case 0: {
                next += 79;
                sequenceA = next % 128;
                int parity = next % 2;
                return;
            }
            default:
                try {
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
        }
    }

    /**
     * No branch depends on the counters here. sequenceB becomes (sequenceA + 13) mod 128, then
     * sequenceA becomes (sequenceB + 57) mod 128. From 0: sequenceB 13, sequenceA 70.
     */
    public boolean isAllowLoyalty() {
        int sum = sequenceA + 13;
        int next = sum % 128;
        sequenceB = next;
        if (sum % 2 == 0) {}
        boolean bool = this.allowLoyalty;
        next += 57;
        sequenceA = next % 128;
        int parity = next % 2;
        return bool;
    }

    /**
     * Only sequenceA changes, ending as (sequenceB + 51) mod 128 after a first write of (sequenceB
     * + 75).
     */
    public void setAllowLoyalty(boolean allowLoyalty) {
        int counter = sequenceB;
        int sum = counter + 75;
        sequenceA = sum % 128;
        if (sum % 2 != 0) {}
        this.allowLoyalty = allowLoyalty;
        counter += 51;
        sequenceA = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Returns the stored list reference. sequenceA becomes (sequenceB + 69) mod 128, then
     * sequenceB becomes (sequenceA + 37) mod 128. The default return needs that last value odd.
     * From sequenceB 1: sequenceA 70, sequenceB 107.
     */
    public List<String> getExtrafinancingData() {
        int sum = sequenceB + 69;
        int next = sum % 128;
        sequenceA = next;
        if (sum % 2 != 0) {}
        List<String> list = this.extrafinancingData;
        next += 37;
        sequenceB = next % 128;
        switch (next % 2 == 0 ? 61 : 12) {
            case 61:
                try {
                    int unused = 74 / 0;
                    return list;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return list;
        }
    }

    /**
     * Stores the list reference before the switch. sequenceB ends as (sequenceA + 25) mod 128, and
     * the default return needs that value odd, which means sequenceA is even.
     */
    public void setExtrafinancingData(List<String> extrafinancingData) {
        int counter = sequenceA;
        int sum = counter + 97;
        sequenceB = sum % 128;
        if (sum % 2 == 0) {}
        this.extrafinancingData = extrafinancingData;
        counter += 25;
        sequenceB = counter % 128;
        switch (counter % 2 == 0 ? 53 : 45) {
            case 53:
                try {
                    ((MerchantDetail) null).superHashCode();
                    throw null;
                } catch (Throwable throwable) {
                    throw throwable;
                }
            default:
                return;
        }
    }

    /**
     * No arm depends on the counters. sequenceB ends as (sequenceA + 77) mod 128 after a first
     * write of (sequenceA + 7).
     */
    public String getIndi() {
        int counter = sequenceA;
        int sum = counter + 7;
        sequenceB = sum % 128;
        if (sum % 2 == 0) {}
        String value = this.indi;
        counter += 77;
        sequenceB = counter % 128;
        int parity = counter % 2;
        return value;
    }

    /**
     * sequenceA becomes (sequenceB + 15) mod 128, then sequenceB becomes (sequenceA + 35) mod 128.
     * From sequenceB 1: sequenceA 16, sequenceB 51.
     */
    public void setIndi(String indi) {
        int sum = sequenceB + 15;
        int next = sum % 128;
        sequenceA = next;
        if (sum % 2 != 0) {}
        this.indi = indi;
        next += 35;
        sequenceB = next % 128;
        int parity = next % 2;
    }

    /**
     * Returns Object.hashCode, since this class does not override hashCode.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
