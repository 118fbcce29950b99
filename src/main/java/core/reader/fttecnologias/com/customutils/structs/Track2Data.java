package core.reader.fttecnologias.com.customutils.structs;

/**
 * Estrutura de dados com informação do cartão.
 */
public class Track2Data {

    /**
     * Starts as an empty array, not null, so an unset account reads as zero bytes.
     */
    private byte[] primaryAccount = {};

    /**
     * Kept apart from primaryAccount; nothing here keeps it equal to the array length, so set both
     * together.
     */
    private int primaryAccountLength = 0;

    /**
     * The String fields start empty rather than null, but their setters store a null argument as
     * given.
     */
    private String expirationDate = "";

    private String serviceCode = "";

    /**
     * Zero is also the unset value, so a stored 0 cannot be told from one never set.
     */
    private int pvki = 0;

    private String pvv = "";

    private String discretionaryData = "";

    private String clean = "";

    /**
     * Shared by every instance and thread. Each accessor rewrites them, and % 128 keeps them in
     * 0..127; for example, flowState 0 gives flowIndex 15 in the account getter. No stored or
     * returned card field depends on them.
     */
    private static int flowState = 0;
    private final static int NUMBER_TWO = 2;
    private static int flowIndex = 1;

    /**
     * Get - Deve conter numero de cartao
     */
    public byte[] getT2_bPrimaryAccount() {
        flowIndex = (flowState + 15) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        // Returns the stored array itself, so writes by the caller change the account held here.
        byte[] buffer = primaryAccount;
        return buffer;
    }

    /**
     * Set - Numero de cartao
     * @param panTag bytes do numero de cartao
     */
    public void setT2_bPrimaryAccount(byte[] panTag) {
        flowIndex = (flowState + 37) % 128;
        if (flowIndex % NUMBER_TWO == 0);
        // A null panTag throws NullPointerException here, before any field changes.
        primaryAccount = new byte[panTag.length];
        // Keeps the caller's array, not a copy, so later changes to it show through the getter.
        primaryAccount = panTag;
        flowIndex = (flowState + 71) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
    }

    /**
     * Get - Tamanho do numero de cartao
     */
    public int getT2_primaryAccountLength() {
        flowIndex = (flowState + 77) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        int panTagLen = primaryAccountLength;
        flowIndex = (flowState + 49) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        return panTagLen;
    }

    /**
     * Set - Tamanho do numero de cartao
     * @param panTagLen tamanho do numero de cartao
     */
    public void setT2_primaryAccountLength(int panTagLen) {
        flowState = (flowIndex + 69) % 128;
        if (flowState % 2 != 0) {
        };
        primaryAccountLength = panTagLen;
        flowIndex = (flowState + 91) % 128;
        if (flowIndex % NUMBER_TWO == 0) {
        };
    }

    /**
     * Get - Data de expiracao do cartao
     */
    public String getT2_expirationDate() {
        flowState = (flowIndex + 109) % 128;
        if (flowState % NUMBER_TWO == 0) ;
        String expirationTag = expirationDate;
        flowIndex = (flowState + 93) % 128;
        if (flowIndex % 2 == 0) ;
        return expirationTag;
    }

    /**
     * Set - Data de expiracao do cartao
     */
    public void setT2_expirationDate(String expirationTag) {
        flowState = (flowIndex + 61) % 128;
        if (flowState % NUMBER_TWO == 0) ;
        expirationDate = expirationTag;
        flowIndex = (flowState + 47) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
    }

    /**
     * Get - Codigo de servico do cartao
     */
    public String getT2_serviceCode() {
        flowState = (flowIndex + 99) % 128;
        if (flowState % NUMBER_TWO == 0) ;
        String serviceTag = serviceCode;
        flowIndex = (flowState + 1) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        return serviceTag;
    }

    /**
     * Set - Codigo de servico do cartao
     */
    public void setT2_serviceCode(String serviceTag) {
        flowIndex = (flowState + 65) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        serviceCode = serviceTag;
        flowIndex = (flowState + 19) % 128;
        if (flowIndex % NUMBER_TWO == 0) {
        };
    }

    /**
     * Get - Valor de PVKI do cartao
     */
    public int getT2_pvki() {
        flowState = (flowIndex + 115) % 128;
        if (flowState % NUMBER_TWO == 0) ;
        int pviTag = pvki;
        flowState = (flowIndex + 71) % 128;
        if (flowState % NUMBER_TWO == 0) ;
        return pviTag;
    }

    /**
     * Set - Valor de PVKI do cartao
     */
    public void setT2_pvki(int pviTag) {
        flowIndex = (flowState + 35) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        pvki = pviTag;
        flowIndex = (flowState + 109) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
    }

    /**
     * Get - Valor de PVV do cartao
     */
    public String getT2_pvv() {
        flowIndex = (flowState + 45) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        String pvvTag = pvv;
        flowState = (flowIndex + 59) % 128;
        if (flowState % NUMBER_TWO == 0) ;
        return pvvTag;
    }

    /**
     * Set - Valor de PVV do cartao
     */
    public void setT2_pvv(String pvvTag) {
        flowIndex = (flowState + 115) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        pvv = pvvTag;
    }

    /**
     * Get - Dados discricionarios do cartão
     */
    public String getT2_discretionaryData() {
        flowIndex = (flowState + 43) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        String discretionaryTag = discretionaryData;
        flowIndex = (flowState + 87) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        return discretionaryTag;
    }

    /**
     * Set - Dados discricionarios do cartão
     */
    public void setT2_discretionaryData(String discretionaryTag) {
        flowState = (flowIndex + 99) % 128;
        if (flowState % NUMBER_TWO == 0) ;
        discretionaryData = discretionaryTag;
    }

    /**
     * Get - Campo clean da trilha 2 do cartao
     */
    public String getT2_clean() {
        flowState = (flowIndex + 47) % 128;
        if (flowState % NUMBER_TWO == 0) ;
        String cleanData = clean;
        flowIndex = (flowState + 59) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        return cleanData;
    }

    /**
     * Set - Campo clean da trilha 2 do cartao
     */
    public void setT2_clean(String cleanData) {
        flowIndex = (flowState + 87) % 128;
        if (flowIndex % NUMBER_TWO == 0) ;
        clean = cleanData;
        flowIndex = (flowState + 97) % 128;
        if (flowIndex % NUMBER_TWO == 0);
    }
}
