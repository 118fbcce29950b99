package core.reader.fttecnologias.com.cryptography;

//
// This class is a wrapper for des_alg library functions.
//
public class ftDESImplementation {
    static {
        // Se carga la librería
        System.loadLibrary("des_alg");
    }
    // Desencripta un buffer con la librería nativa des_alg
    public static native byte[] desDec(byte[] data, byte[] map, int vector);
    // Encripta un buffer con la librería nativa des_alg
    public static native byte[] desEnc(byte[] data, byte[] map, int vector);

}
