/*
 * Builds and sends the Mastercard GENERATE AC command over an IsoDep contactless link. The method
 * reads the shared fields mark (the ODA state) and write (the requested cryptogram type). From
 * them it builds a new ACType that holds the cryptogram type and whether a CDA signature is
 * requested, then encodes CDOL1 data from the terminal TLV database into the command. Each
 * command's time is added to getDecryptedObject, and in DEBUG builds a non-empty contains
 * overwrites the card's answer. mark and write must be set before the call, or the resulting
 * exception is logged and null is returned.
 */
package core.reader.fttecnologias.com.ftreadermanager.core;
import android.nfc.tech.IsoDep;
import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.ftreadermanager.emv.ACType;
import core.reader.fttecnologias.com.ftreadermanager.emv.ApplicationInterchangeProfile;
import core.reader.fttecnologias.com.ftreadermanager.emv.DOL;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVAPDUCommands;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTags;
import core.reader.fttecnologias.com.ftreadermanager.emv.EMVTerminal;
import core.reader.fttecnologias.com.ftreadermanager.emv.ODAStatus;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.ApplicationCapabilitiesInformation;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCKernelConfig;
import core.reader.fttecnologias.com.ftreadermanager.emv.system.mastercard.MCTags;
import core.reader.fttecnologias.com.ftreadermanager.enums.AIDBrand;
import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;
import core.reader.fttecnologias.com.ftreadermanager.structs.card.CardResponse;
import core.reader.fttecnologias.com.ftreadermanager.terminal.ContactlessCommandSender;
import core.reader.fttecnologias.com.ftreadermanager.util.mastercard.mastercardUtilities;

public class MasterCardCore {
    private static int encryptKey = 0;
    private static int encryptKeyValuePair = 1;
    private ACType EncryptedFile$EncryptedFileOutputStream;
    // Interna, usada para aplicar o cdol na generate AC apenas quando feita de fato
    private byte[] create;
    /**
     * Must be non-null before openFileInput runs, because its isCDA() picks between the non-CDA
     * path and the CDA path.
     */
    private ODAStatus mark;
    /**
     * Requested cryptogram type, copied into every ACType built here; the CDA-failure path can
     * change it to AAC in place.
     */
    private ACType write;
    /**
     * Hex text of an emulated card answer whose last four hex digits are the status word; left
     * empty, the real card answer is always returned.
     */
    private String contains = "";
    /**
     * Running total of card command time in milliseconds for this instance; it is never reset
     * here, so it grows with every GENERATE AC that gets a response.
     */
    private long getDecryptedObject = 0L;
    private double openFileInput;

    /**
     * Chooses the AC type from the CDA state and the card's capabilities, sends GENERATE AC
     * and, in debug builds, replaces the card's answer with the emulated response.
     */
    private CardResponse openFileInput(ApplicationInterchangeProfile applicationInterchangeProfile, IsoDep cardDetected, MCKernelConfig mcKernelConfig) {
        CardResponse response = null;

        try {
            CustomUtils.printLog('I', "ContactlessReaderTAG", "****Prepare and send AC****");
            // This placeholder is replaced on every branch below, so each path sets both the AC
            // type and the CDA flag explicitly.
            EncryptedFile$EncryptedFileOutputStream = new ACType();
            /**
             * No CDA there is no need for this byte
             */
            if(!mark.isCDA()) {
                EncryptedFile$EncryptedFileOutputStream = new ACType();
                EncryptedFile$EncryptedFileOutputStream.setAcType(write.getAcType());
                EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(false);
            }
            /**
             * CDA is required for this configuration
             * Verify if the TVR had CDA failed.
             */
            else {
                if(EMVTerminal.getTerminalVerificationResults().cdaFailed()){
                    // AAC when on-device cardholder verification is supported by both the card and the kernel config
                    if (applicationInterchangeProfile.isOnDeviceCardholderVerificationSupported()
                            && mcKernelConfig.isOnDeviceCardholderVerificationSupported()) {
                        // This changes write itself, so the AAC downgrade persists for any later
                        // use of write on this instance, not only for this command.
                        write.setAcType(ApplicationCryptogram.AAC);
                    }
                    EncryptedFile$EncryptedFileOutputStream = new ACType();
                    EncryptedFile$EncryptedFileOutputStream.setAcType(write.getAcType());
                    EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(false);
                }
                /**
                 * no CDA failed
                 */
                // For Mastercard the Application Capabilities Information in the TLV DB decides whether CDA is requested over an AAC
                else if(write.getAcType().equals(ApplicationCryptogram.AAC)){
                    // If this tag is absent or cannot be parsed, the catch below falls back to a
                    // default ApplicationCapabilitiesInformation instead of aborting the command.
                    String acId = EMVTerminal.getPropertyFromCompleteTLVDB( MCTags.APPLICATION_CAPABILITIES_INFORMATION.getTagHexID());
                    ApplicationCapabilitiesInformation applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();
                    try {
                        applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation(CustomUtils.hexStringToByteArray(acId));
                    } catch (Exception e){
                        CustomUtils.printLog('E', "ContactlessReaderTAG", "Exception getting APPLICATION_CAPABILITIES_INFORMATION from TLVDB, Exception: "+ e.getMessage());
                        applicationCapabilitiesInformation = new ApplicationCapabilitiesInformation();
                    }
                    // An empty tag never requests CDA, even if parsing produced an object. With a
                    // present tag, only CDA_SUPPORTED_OVER_TC_ARQC_AND_AAC asks for a signature
                    // over the AAC; any other indicator sends the AAC unsigned.
                    if(mastercardUtilities.isNotEmptyTagInTLVDB(acId)){
                        int eventToExecute = encryptKey + 97;
                        encryptKeyValuePair = eventToExecute % 128;
                        if (applicationCapabilitiesInformation.getCDAIndicator()
                                == ApplicationCapabilitiesInformation.CDAIndicator.CDA_SUPPORTED_OVER_TC_ARQC_AND_AAC) {
                            EncryptedFile$EncryptedFileOutputStream = new ACType();
                            EncryptedFile$EncryptedFileOutputStream.setAcType(write.getAcType());
                            EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(true);
                        } else {
                            EncryptedFile$EncryptedFileOutputStream = new ACType();
                            EncryptedFile$EncryptedFileOutputStream.setAcType(write.getAcType());
                            EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(false);
                        }
                    }else {
                        EncryptedFile$EncryptedFileOutputStream = new ACType();
                        EncryptedFile$EncryptedFileOutputStream.setAcType(write.getAcType());
                        EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(false);
                    }
                } else {
                    // Any non-AAC type with CDA active and no recorded CDA failure, such as ARQC
                    // or TC, always requests the CDA signature.
                    EncryptedFile$EncryptedFileOutputStream = new ACType();
                    EncryptedFile$EncryptedFileOutputStream.setAcType(write.getAcType());
                    EncryptedFile$EncryptedFileOutputStream.setCDASignatureRequested(true);
                }
            }

            CustomUtils.printLog('I', "ContactlessReaderTAG", "Reference Control Param: "+CustomUtils.byteToHex(EncryptedFile$EncryptedFileOutputStream.getReferenceControl()));

            CustomUtils.printLog('I', "ContactlessReaderTAG", "Current TVR: "+CustomUtils.bytesToHexStr(EMVTerminal.getTerminalVerificationResults().toByteArray()));

            // CDOL1 is read from the TLV database at send time. The encoded bytes are kept in
            // create as well as being passed to the command.
            String cdol1 = EMVTerminal.getPropertyFromCompleteTLVDB(EMVTags.CDOL1.getTagHexID());
            create = EMVTerminal.constructDOLResponse(new DOL(DOL.Type.CDOL1, CustomUtils.hexStringToByteArray(cdol1), AIDBrand.MASTERCARD));
            response = ContactlessCommandSender.sendCardCommand(cardDetected, EMVAPDUCommands.generateAC(EncryptedFile$EncryptedFileOutputStream.getReferenceControl(), create), false);

            // A null response adds no time, and it also skips the emulated overwrite further down.
            if (response != null) {
                getDecryptedObject += response.getTimeTakenCommandMills();
            }

            // With no emulated answer, the card's response is returned unchanged whatever the
            // build type. A non-empty contains is ignored outside DEBUG builds by the else branch
            // below.
            if(contains.equals("")){
                return response;
            } else if (CustomUtils.getAppBuildType().equals("DEBUG")) {
                int eventToExecute = encryptKey + 111;
                encryptKeyValuePair = eventToExecute % 128;
                if (eventToExecute % 2 == 0) { }
            } else {
                return response;
            }

            if (response != null){
                CustomUtils.printLog('I', "ContactlessReaderTAG", "Emulated Response: "+contains);
                // The last four hex characters are treated as SW1SW2, so '77129000' gives data
                // '7712' and status '9000'. A string shorter than four characters throws here, and
                // the catch then returns the unmodified card response.
                String data = contains.substring(0, (contains.length() - 4));
                String sw1sw2 = contains.substring(contains.length() - 4);
                response.setData(CustomUtils.hexStringToByteArray(data));
                response.setSw1sw2(CustomUtils.hexStringToByteArray(sw1sw2));
            }
        } catch (Exception e){
            // Any exception in this method is logged, including one from a null mark or write, a
            // missing CDOL1 or a failed send. The method then returns whatever response was
            // assigned, which may be null.
            CustomUtils.printLog('E', "ContactlessReaderTAG", "procedureGACPrepareAndSendAC Exception: "+ e.getMessage());
        }
        return response;
    }

}
