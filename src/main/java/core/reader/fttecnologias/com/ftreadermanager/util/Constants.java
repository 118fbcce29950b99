/*
 * Maps an app package name to a SpecialProcessClient and lists the package names allowed for
 * special mode. Both work on upper-cased text, so a caller's casing does not matter, and the two
 * package names in the list are the same two that the switch labels map to NARANJA_X and TOTALNET.
 */
package core.reader.fttecnologias.com.ftreadermanager.util;

import core.reader.fttecnologias.com.ftreadermanager.enums.SpecialProcessClient;

import java.util.ArrayList;
import java.util.List;

public class Constants {
  public static final int supportedAndroidOS = 30;

  private static int lastState = 0;
  private static int currentState = 1;
  public static SpecialProcessClient getSpecialProcessClient(String apppackageName){
    int i = currentState + 91; lastState = i % 128; int i2 = i % 2;
    try {

      // Upper-casing first makes the match case-insensitive; a null name throws inside the try and
      // lands in the catch, which gives NONE.
      switch (apppackageName.toUpperCase()){
        case "CORE.READER.FTTECNOLOGIAS.COM.T2P.NARANJAX":
          return SpecialProcessClient.NARANJA_X;
        case "CORE.READER.FTTECNOLOGIAS.COM.T2P.TOTALNET":
          int i3 = lastState + 93; currentState = i3 % 128;
          return SpecialProcessClient.TOTALNET;
        default:
          return SpecialProcessClient.NONE;

      }
    }catch (Exception e){
      return SpecialProcessClient.NONE;
    }
  }

  /* ALLOW MULTI PACKAGES USING SPECIAL LIBRARY */
  public static List<String> getAllowedPackagesForSpecialMode(){
    try {
      // A new list is built on each call, so changing the returned list does not affect later
      // calls; entries are upper-cased so they compare directly with upper-cased input.
      List<String> allowedPackages = new ArrayList<>();
      allowedPackages.add("core.reader.fttecnologias.com.t2p.naranjax".toUpperCase());
      allowedPackages.add("core.reader.fttecnologias.com.t2p.totalnet".toUpperCase());
      int i = currentState + 3; lastState = i % 128; int i2 = i % 2;
      return allowedPackages;
    }catch (Exception exception){
      return new ArrayList<>();
    }
  }
}
