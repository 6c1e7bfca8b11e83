/*
 * Defines 348 int constants in letter groups: an uppercase set from resIdA to resIdZ and a
 * lowercase set from resIdLowerA to resIdLowerZ, each base name followed by numbered variants.
 * Every field is static, final and set from a literal, so Java treats each as a compile-time
 * constant. Callers inline the value and may use it as a switch case label, so changing a value
 * here means recompiling every user. The class has no methods and no run-time state. All values
 * are distinct, lie between 2131689472 and 2131690191, and are ordered by suffix band rather than
 * by letter group.
 */
package com.jallevo.educatednumbers;

/**
 * Being final only prevents subclassing; the class keeps Java's default public constructor, so it
 * can be instantiated, though an instance holds nothing because every field is static.
 */
public final class ResourceIds {
   /**
    * The uppercase bases resIdA to resIdZ run with no gaps from 2131689500 to 2131689525. For
    * these 26 names alone, resIdA + n gives the base n letters later: resIdA + 2 = 2131689502 =
    * resIdC. This does not carry over to the numbered variants or to the lowercase bases.
    */
   public final static int resIdA = 2131689500;
   /**
    * Within each letter group the values rise with the suffix. For A they run 2131689500,
    * 2131689629, 2131689719, 2131689857, 2131689957, 2131690062, 2131690176 from resIdA to
    * resIdA5. The steps are uneven, so no fixed offset turns a base into one of its variants.
    */
   public final static int resIdA0 = 2131689629;
   public final static int resIdA1 = 2131689719;
   public final static int resIdA2 = 2131689857;
   public final static int resIdA3 = 2131689957;
   public final static int resIdA4 = 2131690062;
   /**
    * Suffix 5 exists only for uppercase A through J; resIdK onward stop at suffix 4. The uppercase
    * set therefore has 10 groups of seven and 16 groups of six, 166 constants in all, and there is
    * no resIdK5 through resIdZ5 field.
    */
   public final static int resIdA5 = 2131690176;
   public final static int resIdB = 2131689501;
   public final static int resIdB0 = 2131689630;
   public final static int resIdB1 = 2131689720;
   public final static int resIdB2 = 2131689859;
   public final static int resIdB3 = 2131689958;
   public final static int resIdB4 = 2131690063;
   public final static int resIdB5 = 2131690177;
   public final static int resIdC = 2131689502;
   /**
    * Constants that share a suffix also rise with the letter. The uppercase suffix-0 values run
    * from 2131689629 for resIdA0 to 2131689685 for resIdZ0, with small gaps such as 2131689634 for
    * resIdF0 followed by 2131689636 for resIdG0.
    */
   public final static int resIdC0 = 2131689631;
   public final static int resIdC1 = 2131689721;
   public final static int resIdC2 = 2131689860;
   public final static int resIdC3 = 2131689960;
   public final static int resIdC4 = 2131690064;
   public final static int resIdC5 = 2131690179;
   public final static int resIdD = 2131689503;
   public final static int resIdD0 = 2131689632;
   public final static int resIdD1 = 2131689722;
   public final static int resIdD2 = 2131689863;
   public final static int resIdD3 = 2131689961;
   public final static int resIdD4 = 2131690072;
   public final static int resIdD5 = 2131690181;
   public final static int resIdE = 2131689504;
   public final static int resIdE0 = 2131689633;
   public final static int resIdE1 = 2131689723;
   public final static int resIdE2 = 2131689864;
   public final static int resIdE3 = 2131689963;
   public final static int resIdE4 = 2131690073;
   public final static int resIdE5 = 2131690183;
   public final static int resIdF = 2131689505;
   public final static int resIdF0 = 2131689634;
   public final static int resIdF1 = 2131689726;
   public final static int resIdF2 = 2131689865;
   public final static int resIdF3 = 2131689966;
   public final static int resIdF4 = 2131690075;
   public final static int resIdF5 = 2131690185;
   public final static int resIdG = 2131689506;
   public final static int resIdG0 = 2131689636;
   public final static int resIdG1 = 2131689738;
   public final static int resIdG2 = 2131689866;
   public final static int resIdG3 = 2131689967;
   public final static int resIdG4 = 2131690077;
   public final static int resIdG5 = 2131690188;
   public final static int resIdH = 2131689507;
   public final static int resIdH0 = 2131689637;
   public final static int resIdH1 = 2131689744;
   public final static int resIdH2 = 2131689867;
   public final static int resIdH3 = 2131689968;
   public final static int resIdH4 = 2131690078;
   public final static int resIdH5 = 2131690189;
   public final static int resIdI = 2131689508;
   public final static int resIdI0 = 2131689638;
   public final static int resIdI1 = 2131689753;
   public final static int resIdI2 = 2131689868;
   public final static int resIdI3 = 2131689969;
   public final static int resIdI4 = 2131690079;
   public final static int resIdI5 = 2131690190;
   public final static int resIdJ = 2131689509;
   public final static int resIdJ0 = 2131689639;
   public final static int resIdJ1 = 2131689754;
   public final static int resIdJ2 = 2131689869;
   public final static int resIdJ3 = 2131689971;
   public final static int resIdJ4 = 2131690080;
   public final static int resIdJ5 = 2131690191;
   public final static int resIdK = 2131689510;
   /**
    * resIdK0, at 2131689658, is 19 above resIdJ0 at 2131689639, the widest step in the uppercase
    * suffix-0 band. No constant in this class falls in that gap, and AppIds.resourceId,
    * 2131689648, lies inside it, so it equals none of these values.
    */
   public final static int resIdK0 = 2131689658;
   public final static int resIdK1 = 2131689757;
   public final static int resIdK2 = 2131689870;
   public final static int resIdK3 = 2131689972;
   /**
    * With no resIdK5, the K group ends at six constants, as do all groups from L to Z below.
    */
   public final static int resIdK4 = 2131690081;
   public final static int resIdL = 2131689511;
   public final static int resIdL0 = 2131689661;
   public final static int resIdL1 = 2131689761;
   public final static int resIdL2 = 2131689871;
   public final static int resIdL3 = 2131689973;
   public final static int resIdL4 = 2131690082;
   public final static int resIdM = 2131689512;
   public final static int resIdM0 = 2131689664;
   public final static int resIdM1 = 2131689762;
   public final static int resIdM2 = 2131689875;
   public final static int resIdM3 = 2131689978;
   public final static int resIdM4 = 2131690086;
   public final static int resIdN = 2131689513;
   public final static int resIdN0 = 2131689665;
   public final static int resIdN1 = 2131689763;
   public final static int resIdN2 = 2131689876;
   /**
    * resIdN3 is the first uppercase suffix-3 value above 2131690000. The band still rises by
    * letter, from 2131689957 for resIdA3 to 2131690024 for resIdZ3, and every suffix-3 value
    * exceeds every suffix-2 value.
    */
   public final static int resIdN3 = 2131690001;
   public final static int resIdN4 = 2131690095;
   public final static int resIdO = 2131689514;
   public final static int resIdO0 = 2131689666;
   public final static int resIdO1 = 2131689769;
   public final static int resIdO2 = 2131689877;
   public final static int resIdO3 = 2131690005;
   public final static int resIdO4 = 2131690096;
   public final static int resIdP = 2131689515;
   public final static int resIdP0 = 2131689667;
   public final static int resIdP1 = 2131689770;
   public final static int resIdP2 = 2131689878;
   public final static int resIdP3 = 2131690006;
   public final static int resIdP4 = 2131690099;
   public final static int resIdQ = 2131689516;
   public final static int resIdQ0 = 2131689668;
   public final static int resIdQ1 = 2131689773;
   public final static int resIdQ2 = 2131689879;
   public final static int resIdQ3 = 2131690007;
   public final static int resIdQ4 = 2131690100;
   public final static int resIdR = 2131689517;
   public final static int resIdR0 = 2131689673;
   public final static int resIdR1 = 2131689774;
   public final static int resIdR2 = 2131689880;
   public final static int resIdR3 = 2131690008;
   public final static int resIdR4 = 2131690102;
   public final static int resIdS = 2131689518;
   public final static int resIdS0 = 2131689675;
   public final static int resIdS1 = 2131689775;
   public final static int resIdS2 = 2131689881;
   public final static int resIdS3 = 2131690011;
   public final static int resIdS4 = 2131690103;
   public final static int resIdT = 2131689519;
   public final static int resIdT0 = 2131689676;
   public final static int resIdT1 = 2131689779;
   public final static int resIdT2 = 2131689883;
   public final static int resIdT3 = 2131690013;
   public final static int resIdT4 = 2131690104;
   public final static int resIdU = 2131689520;
   public final static int resIdU0 = 2131689677;
   /**
    * resIdU1, at 2131689802, is 23 above resIdT1 at 2131689779, the widest step in the uppercase
    * suffix-1 band.
    */
   public final static int resIdU1 = 2131689802;
   public final static int resIdU2 = 2131689884;
   public final static int resIdU3 = 2131690017;
   public final static int resIdU4 = 2131690105;
   public final static int resIdV = 2131689521;
   public final static int resIdV0 = 2131689678;
   public final static int resIdV1 = 2131689803;
   public final static int resIdV2 = 2131689885;
   public final static int resIdV3 = 2131690018;
   public final static int resIdV4 = 2131690107;
   public final static int resIdW = 2131689522;
   public final static int resIdW0 = 2131689679;
   public final static int resIdW1 = 2131689804;
   /**
    * resIdW2 is 11 above resIdV2 and resIdX2 is 7 above resIdW2, so late letters in the suffix-2
    * band are spaced more widely than the early ones.
    */
   public final static int resIdW2 = 2131689896;
   public final static int resIdW3 = 2131690019;
   public final static int resIdW4 = 2131690108;
   public final static int resIdX = 2131689523;
   public final static int resIdX0 = 2131689680;
   public final static int resIdX1 = 2131689805;
   public final static int resIdX2 = 2131689903;
   public final static int resIdX3 = 2131690022;
   public final static int resIdX4 = 2131690110;
   public final static int resIdY = 2131689524;
   public final static int resIdY0 = 2131689684;
   public final static int resIdY1 = 2131689806;
   public final static int resIdY2 = 2131689904;
   public final static int resIdY3 = 2131690023;
   public final static int resIdY4 = 2131690112;
  public final static int resIdZ = 2131689525;
  public final static int resIdZ0 = 2131689685;
  public final static int resIdZ1 = 2131689812;
  public final static int resIdZ2 = 2131689906;
  public final static int resIdZ3 = 2131690024;
  /**
   * resIdZ4, 2131690120, is the largest suffix-4 value, and the very next integer, 2131690121, is
   * resIdLowerA5. This shows the two sets interleaving band by band.
   */
  public final static int resIdZ4 = 2131690120;

  /**
   * The lowercase bases lie below every uppercase value, from 2131689472 to 2131689499. Unlike the
   * uppercase bases they skip 2131689473 and 2131689479, so resIdLowerA + 1 and resIdLowerF + 1
   * name no constant here, and adding to a base gives the right letter only between those gaps.
   */
  public final static int resIdLowerA = 2131689472;
  /**
   * Every lowercase letter has suffixes 0 through 5, seven constants each, 182 in all. By value
   * the sets interleave by suffix: lowercase bases, uppercase bases, lowercase suffix 0
   * (2131689526 to 2131689624), uppercase suffix 0 (2131689629 to 2131689685), then lowercase and
   * uppercase suffix 1, and so on up to uppercase suffix 5. Because each band lies wholly above
   * the one before, no two constants share a value.
   */
  public final static int resIdLowerA0 = 2131689526;
  public final static int resIdLowerA1 = 2131689686;
  public final static int resIdLowerA2 = 2131689821;
  public final static int resIdLowerA3 = 2131689907;
  public final static int resIdLowerA4 = 2131690025;
  public final static int resIdLowerA5 = 2131690121;
  /**
   * resIdLowerB is 2131689474, two above resIdLowerA, because 2131689473 is skipped.
   */
  public final static int resIdLowerB = 2131689474;
  public final static int resIdLowerB0 = 2131689527;
  public final static int resIdLowerB1 = 2131689687;
  public final static int resIdLowerB2 = 2131689822;
  public final static int resIdLowerB3 = 2131689908;
  public final static int resIdLowerB4 = 2131690026;
  public final static int resIdLowerB5 = 2131690122;
  public final static int resIdLowerC = 2131689475;
  public final static int resIdLowerC0 = 2131689528;
  public final static int resIdLowerC1 = 2131689688;
  public final static int resIdLowerC2 = 2131689823;
  public final static int resIdLowerC3 = 2131689909;
  public final static int resIdLowerC4 = 2131690027;
  public final static int resIdLowerC5 = 2131690123;
  public final static int resIdLowerD = 2131689476;
  public final static int resIdLowerD0 = 2131689529;
  public final static int resIdLowerD1 = 2131689689;
  public final static int resIdLowerD2 = 2131689824;
  public final static int resIdLowerD3 = 2131689910;
  public final static int resIdLowerD4 = 2131690028;
  public final static int resIdLowerD5 = 2131690125;
  public final static int resIdLowerE = 2131689477;
  public final static int resIdLowerE0 = 2131689530;
  public final static int resIdLowerE1 = 2131689691;
  public final static int resIdLowerE2 = 2131689828;
  public final static int resIdLowerE3 = 2131689912;
  public final static int resIdLowerE4 = 2131690029;
  public final static int resIdLowerE5 = 2131690126;
  public final static int resIdLowerF = 2131689478;
  /**
   * resIdLowerF0 is 40 above resIdLowerE0 at 2131689530, the widest step in the lowercase suffix-0
   * band. By contrast, resIdLowerA0 to resIdLowerE0 are consecutive.
   */
  public final static int resIdLowerF0 = 2131689570;
  public final static int resIdLowerF1 = 2131689692;
  public final static int resIdLowerF2 = 2131689829;
  public final static int resIdLowerF3 = 2131689920;
  public final static int resIdLowerF4 = 2131690031;
  public final static int resIdLowerF5 = 2131690127;
  /**
   * resIdLowerG, at 2131689480, is two above resIdLowerF; this is the second and last gap in the
   * lowercase bases. From here to resIdLowerZ at 2131689499 the bases are consecutive again.
   */
  public final static int resIdLowerG = 2131689480;
  public final static int resIdLowerG0 = 2131689571;
  public final static int resIdLowerG1 = 2131689693;
  public final static int resIdLowerG2 = 2131689830;
  public final static int resIdLowerG3 = 2131689922;
  public final static int resIdLowerG4 = 2131690032;
  public final static int resIdLowerG5 = 2131690128;
  public final static int resIdLowerH = 2131689481;
  public final static int resIdLowerH0 = 2131689575;
  public final static int resIdLowerH1 = 2131689694;
  public final static int resIdLowerH2 = 2131689831;
  public final static int resIdLowerH3 = 2131689923;
  public final static int resIdLowerH4 = 2131690033;
  public final static int resIdLowerH5 = 2131690130;
  public final static int resIdLowerI = 2131689482;
  public final static int resIdLowerI0 = 2131689579;
  public final static int resIdLowerI1 = 2131689695;
  public final static int resIdLowerI2 = 2131689833;
  public final static int resIdLowerI3 = 2131689924;
  public final static int resIdLowerI4 = 2131690034;
  public final static int resIdLowerI5 = 2131690131;
  public final static int resIdLowerJ = 2131689483;
  public final static int resIdLowerJ0 = 2131689583;
  public final static int resIdLowerJ1 = 2131689698;
  public final static int resIdLowerJ2 = 2131689834;
  public final static int resIdLowerJ3 = 2131689925;
  public final static int resIdLowerJ4 = 2131690035;
  public final static int resIdLowerJ5 = 2131690132;
  public final static int resIdLowerK = 2131689484;
  public final static int resIdLowerK0 = 2131689584;
  public final static int resIdLowerK1 = 2131689701;
  public final static int resIdLowerK2 = 2131689835;
  public final static int resIdLowerK3 = 2131689927;
  public final static int resIdLowerK4 = 2131690036;
  public final static int resIdLowerK5 = 2131690133;
  public final static int resIdLowerL = 2131689485;
  public final static int resIdLowerL0 = 2131689585;
  public final static int resIdLowerL1 = 2131689702;
  public final static int resIdLowerL2 = 2131689836;
  public final static int resIdLowerL3 = 2131689929;
  public final static int resIdLowerL4 = 2131690037;
  public final static int resIdLowerL5 = 2131690134;
  public final static int resIdLowerM = 2131689486;
  public final static int resIdLowerM0 = 2131689586;
  public final static int resIdLowerM1 = 2131689703;
  public final static int resIdLowerM2 = 2131689839;
  public final static int resIdLowerM3 = 2131689930;
  public final static int resIdLowerM4 = 2131690038;
  public final static int resIdLowerM5 = 2131690135;
  public final static int resIdLowerN = 2131689487;
  public final static int resIdLowerN0 = 2131689588;
  public final static int resIdLowerN1 = 2131689704;
  public final static int resIdLowerN2 = 2131689843;
  public final static int resIdLowerN3 = 2131689931;
  public final static int resIdLowerN4 = 2131690039;
  public final static int resIdLowerN5 = 2131690137;
  public final static int resIdLowerO = 2131689488;
  public final static int resIdLowerO0 = 2131689589;
  public final static int resIdLowerO1 = 2131689705;
  public final static int resIdLowerO2 = 2131689844;
  public final static int resIdLowerO3 = 2131689932;
  public final static int resIdLowerO4 = 2131690040;
  public final static int resIdLowerO5 = 2131690138;
  public final static int resIdLowerP = 2131689489;
  public final static int resIdLowerP0 = 2131689590;
  public final static int resIdLowerP1 = 2131689706;
  public final static int resIdLowerP2 = 2131689845;
  public final static int resIdLowerP3 = 2131689933;
  public final static int resIdLowerP4 = 2131690042;
  /**
   * resIdLowerP5 and resIdLowerQ5 are 10 and 14 above their predecessors, so the lowercase
   * suffix-5 band, 2131690121 to 2131690175, is not evenly spaced either.
   */
  public final static int resIdLowerP5 = 2131690148;
  public final static int resIdLowerQ = 2131689490;
  public final static int resIdLowerQ0 = 2131689592;
  public final static int resIdLowerQ1 = 2131689707;
  public final static int resIdLowerQ2 = 2131689846;
  public final static int resIdLowerQ3 = 2131689934;
  public final static int resIdLowerQ4 = 2131690044;
  public final static int resIdLowerQ5 = 2131690162;
  public final static int resIdLowerR = 2131689491;
  public final static int resIdLowerR0 = 2131689593;
  public final static int resIdLowerR1 = 2131689708;
  public final static int resIdLowerR2 = 2131689847;
  public final static int resIdLowerR3 = 2131689935;
  public final static int resIdLowerR4 = 2131690046;
  public final static int resIdLowerR5 = 2131690163;
  public final static int resIdLowerS = 2131689492;
  public final static int resIdLowerS0 = 2131689597;
  public final static int resIdLowerS1 = 2131689709;
  public final static int resIdLowerS2 = 2131689848;
  public final static int resIdLowerS3 = 2131689936;
  public final static int resIdLowerS4 = 2131690049;
  public final static int resIdLowerS5 = 2131690164;
  public final static int resIdLowerT = 2131689493;
  public final static int resIdLowerT0 = 2131689605;
  public final static int resIdLowerT1 = 2131689710;
  public final static int resIdLowerT2 = 2131689850;
  public final static int resIdLowerT3 = 2131689937;
  public final static int resIdLowerT4 = 2131690050;
  public final static int resIdLowerT5 = 2131690166;
  public final static int resIdLowerU = 2131689494;
  public final static int resIdLowerU0 = 2131689606;
  public final static int resIdLowerU1 = 2131689711;
  public final static int resIdLowerU2 = 2131689851;
  public final static int resIdLowerU3 = 2131689944;
  public final static int resIdLowerU4 = 2131690051;
  public final static int resIdLowerU5 = 2131690167;
  public final static int resIdLowerV = 2131689495;
  public final static int resIdLowerV0 = 2131689617;
  public final static int resIdLowerV1 = 2131689712;
  public final static int resIdLowerV2 = 2131689852;
  public final static int resIdLowerV3 = 2131689945;
  public final static int resIdLowerV4 = 2131690052;
  public final static int resIdLowerV5 = 2131690169;
  public final static int resIdLowerW = 2131689496;
  public final static int resIdLowerW0 = 2131689618;
  public final static int resIdLowerW1 = 2131689714;
  public final static int resIdLowerW2 = 2131689853;
  public final static int resIdLowerW3 = 2131689948;
  public final static int resIdLowerW4 = 2131690053;
  public final static int resIdLowerW5 = 2131690170;
  public final static int resIdLowerX = 2131689497;
  public final static int resIdLowerX0 = 2131689619;
  public final static int resIdLowerX1 = 2131689715;
  public final static int resIdLowerX2 = 2131689854;
  public final static int resIdLowerX3 = 2131689949;
  public final static int resIdLowerX4 = 2131690054;
  public final static int resIdLowerX5 = 2131690172;
  public final static int resIdLowerY = 2131689498;
  public final static int resIdLowerY0 = 2131689623;
  public final static int resIdLowerY1 = 2131689716;
  public final static int resIdLowerY2 = 2131689855;
  public final static int resIdLowerY3 = 2131689950;
  public final static int resIdLowerY4 = 2131690056;
  public final static int resIdLowerY5 = 2131690174;
  public final static int resIdLowerZ = 2131689499;
  public final static int resIdLowerZ0 = 2131689624;
  public final static int resIdLowerZ1 = 2131689717;
  public final static int resIdLowerZ2 = 2131689856;
  public final static int resIdLowerZ3 = 2131689951;
  /**
   * resIdLowerZ4, at 2131690061, tops the lowercase suffix-4 band and sits one below resIdA4,
   * 2131690062, which begins the uppercase suffix-4 band.
   */
  public final static int resIdLowerZ4 = 2131690061;
  /**
   * resIdLowerZ5, 2131690175, is the highest lowercase value. The next value up, 2131690176, is
   * resIdA5, and the highest value in the class is resIdJ5 at 2131690191.
   */
  public final static int resIdLowerZ5 = 2131690175;

}
