package core.reader.fttecnologias.com.cryptography;

public class ftAESImplementation {
    static {

        // The native library loads when the class is first initialised. If it is missing, loading
        // throws UnsatisfiedLinkError and none of these methods can be used.
        System.loadLibrary("ft_aes_alg");
    }

    // ENCRIPTACION
    // Encriptación AES implementada en la librería nativa ft_aes_alg
    public static native byte[] ftAESEncrypt(byte[] data, byte[] IV, int offset, int length, byte[] key, int keyLength, int bits);
    // Encriptación AES por bloques implementada en la librería nativa ft_aes_alg
    public static native byte[] ftAESEncryptBlock(byte[] data, byte[] key, int keyScheduleFree, int length, byte[] keyLength);

    // DESENCRIPTACION
    // Desencriptación AES implementada en la librería nativa ft_aes_alg
    public static native byte[] ftAESDecrypt(byte[] data, byte[] IV, int offset, int length, byte[] key, int keyLength, int bits);
    // Desencriptación AES por bloques implementada en la librería nativa ft_aes_alg
    public static native byte[] ftAESDecryptBlock(byte[] data, byte[] key, int length, int keySchedule, byte[] keyLength);
}
