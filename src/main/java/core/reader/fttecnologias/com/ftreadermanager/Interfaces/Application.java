/*
 * Contract for a card application that exposes its AID and can write a text dump of itself at a
 * given indent.
 */
package core.reader.fttecnologias.com.ftreadermanager.Interfaces;

import core.reader.fttecnologias.com.ftreadermanager.iso7816.AID;

import java.io.PrintWriter;

public interface Application
{
    AID getAID();
    void dump(PrintWriter writer, int indent);
}
