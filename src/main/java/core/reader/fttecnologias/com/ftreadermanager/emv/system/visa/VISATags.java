package core.reader.fttecnologias.com.ftreadermanager.emv.system.visa;

import core.reader.fttecnologias.com.ftreadermanager.Interfaces.Tag;
import core.reader.fttecnologias.com.ftreadermanager.iso7816.TagImpl;

/** Tags of the Visa contactless kernel (EMV contactless Book C-3). */
public class VISATags {

    public static final Tag FORM_FACTOR_INDICATOR = new TagImpl("9F6E", "Form Factor Indicator (FFI)");
    public static final Tag CUSTOMER_EXCLUSIVE_DATA = new TagImpl("9F7C", "Customer Exclusive Data (CED)");
}
