package alnera;

/** Eine Waffe aus einer Helden-Datei. */
public class Weapon {

  /** Name der Waffe. */
  private String name;

  /** Bruchfaktor, KK-Zuschlag, feste Trefferpunkte, Anzahl W20 und W6, Typ. */
  private int bf, kkBonus, constDamage, w20damage, w6damage, type;

  public Weapon(String name, int bf, int kkBonus, int constDamage, int w20damage, int w6damage, int type) {
    this.name= name;
    this.bf= bf;
    this.kkBonus= kkBonus;
    this.constDamage= constDamage;
    this.w20damage= w20damage;
    this.w6damage= w6damage;
    this.type= type;
  }

  public String getName() {
    return name;
  }

  public int getBF() {
    return bf;
  }

  public int getKKBonus() {
    return kkBonus;
  }

  public int getConstDamage() {
    return constDamage;
  }

  public int getW20damage() {
    return w20damage;
  }

  public int getW6damage() {
    return w6damage;
  }

  public int getType() {
    return type;
  }
}
