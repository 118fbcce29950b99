/*
 * Carries an HTTP API result as a numeric code, a phrase and a data string, each set separately
 * and joined by toString.
 */
package core.reader.fttecnologias.com.customutils.structs;

public class HttpApiResponse {
    /**
     * An untouched instance has code -1 and empty strings, printing as "ResultCode: -1 -  -
     * JsonData: ".
     */
    private int resultCode = -1;
    private String resultPhrase = "";
    private String resultData   = "";

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultPhrase() {
        return resultPhrase;
    }

    public void setResultPhrase(String resultPhrase) {
        this.resultPhrase = resultPhrase;
    }

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

  @Override
  public String toString(){
      // For example, code 200, phrase OK and data {} give "ResultCode: 200 - OK - JsonData: {}".
      return "ResultCode: " + resultCode + " - " + resultPhrase + " - JsonData: " + resultData;
  }
}
