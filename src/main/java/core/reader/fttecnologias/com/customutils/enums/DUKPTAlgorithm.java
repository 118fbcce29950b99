package core.reader.fttecnologias.com.customutils.enums;

public enum DUKPTAlgorithm {
    THREE_DES,
    AES
}
