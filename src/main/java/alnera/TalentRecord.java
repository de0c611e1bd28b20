package alnera;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import palm.conduit.Record;

/** Ein Talent in der Datenbank Talente-DSAG, die dem Handheld gehoert.
 * Aufbau des Datensatzes, big-endian:
 * <pre>
 * int  ID, der Platz des Talents unter den 440 Talentwerten eines Helden
 * UTF  Name, hoechstens 24 Zeichen (DataOutputStream.writeUTF)
 * </pre>
 */
public class TalentRecord extends Record {

  private int id;
  private String name= "";

  public void writeData(DataOutputStream out) throws IOException {
    out.writeInt(id);
    out.writeUTF(name);
  }

  public void readData(DataInputStream in) throws IOException {
    id= in.readInt();
    name= in.readUTF();
  }

  public int getID() {
    return id;
  }

  public String getName() {
    return name;
  }
}
