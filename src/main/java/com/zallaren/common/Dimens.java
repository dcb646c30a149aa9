/*
 * Holds int ids for dimension resources as public static final fields of a final class with no
 * methods, so callers read them directly, for example Dimens._12sdp. Each id is an opaque handle:
 * nothing here turns an id into a size, and the number inside a name such as _12sdp or size_12 has
 * no arithmetic link to the id it holds. Every field except dimen_entry_in_dp is a constant
 * variable whose value is fixed by its own literal. dimen_entry_in_dp is a blank final set in the
 * static initializer at the end, so it is read from the class at run time. Fields are listed in
 * character order of their names, so the one capitalised name comes first, then the
 * underscore-prefixed names, then the lowercase ones.
 */
package com.zallaren.common;

/**
 * Dimension resource ids.
 */
public final class Dimens {
    /**
     * BrowseImageWallpaperHeight is the only name with a capital first letter, and that alone puts
     * it first: capitals sort before the underscore, which sorts before lowercase letters. Its id,
     * 2131427977, sits next to abc_action_bar_content_inset_material (2131427978) and not near the
     * fields listed around it. So a field's place in the list says nothing about its value.
     */
    public static final int BrowseImageWallpaperHeight = 2131427977;
    /**
     * The positive run starts here. It has 300 fields, _1sdp to _300sdp, whose ids climb by
     * exactly one per entry, from 2131427334 here to 2131427633 at _9sdp. Names are compared
     * character by character, so the digit 0 in _100sdp sorts before the letter s in _10sdp, and
     * _100sdp to _109sdp all come before _10sdp. As a result each id follows list position, not
     * the number in the name: _100sdp is 2131427334, _10sdp is 2131427344 and _1sdp is 2131427444.
     */
    public static final int _100sdp = 2131427334;
    public static final int _101sdp = 2131427335;
    public static final int _102sdp = 2131427336;
    public static final int _103sdp = 2131427337;
    public static final int _104sdp = 2131427338;
    public static final int _105sdp = 2131427339;
    public static final int _106sdp = 2131427340;
    public static final int _107sdp = 2131427341;
    public static final int _108sdp = 2131427342;
    public static final int _109sdp = 2131427343;
    /**
     * _10sdp is 2131427344, ten above _100sdp, because the nine names _101sdp to _109sdp sit
     * between them in sort order. Each two-digit name lands after the three-digit names that share
     * its first two digits, for example _11sdp after _119sdp.
     */
    public static final int _10sdp = 2131427344;
    public static final int _110sdp = 2131427345;
    public static final int _111sdp = 2131427346;
    public static final int _112sdp = 2131427347;
    public static final int _113sdp = 2131427348;
    public static final int _114sdp = 2131427349;
    public static final int _115sdp = 2131427350;
    public static final int _116sdp = 2131427351;
    public static final int _117sdp = 2131427352;
    public static final int _118sdp = 2131427353;
    public static final int _119sdp = 2131427354;
    public static final int _11sdp = 2131427355;
    public static final int _120sdp = 2131427356;
    public static final int _121sdp = 2131427357;
    public static final int _122sdp = 2131427358;
    public static final int _123sdp = 2131427359;
    public static final int _124sdp = 2131427360;
    public static final int _125sdp = 2131427361;
    public static final int _126sdp = 2131427362;
    public static final int _127sdp = 2131427363;
    public static final int _128sdp = 2131427364;
    public static final int _129sdp = 2131427365;
    /**
     * These fields are compile-time constants, so a class that reads _12sdp keeps the literal
     * 2131427366 in its own compiled form. Changing a value here reaches that class only when that
     * class is itself recompiled.
     */
    public static final int _12sdp = 2131427366;
    public static final int _130sdp = 2131427367;
    public static final int _131sdp = 2131427368;
    public static final int _132sdp = 2131427369;
    public static final int _133sdp = 2131427370;
    public static final int _134sdp = 2131427371;
    public static final int _135sdp = 2131427372;
    public static final int _136sdp = 2131427373;
    public static final int _137sdp = 2131427374;
    public static final int _138sdp = 2131427375;
    public static final int _139sdp = 2131427376;
    public static final int _13sdp = 2131427377;
    public static final int _140sdp = 2131427378;
    public static final int _141sdp = 2131427379;
    public static final int _142sdp = 2131427380;
    public static final int _143sdp = 2131427381;
    public static final int _144sdp = 2131427382;
    public static final int _145sdp = 2131427383;
    public static final int _146sdp = 2131427384;
    public static final int _147sdp = 2131427385;
    public static final int _148sdp = 2131427386;
    public static final int _149sdp = 2131427387;
    public static final int _14sdp = 2131427388;
    /**
     * Every field except dimen_entry_in_dp is a constant expression, and no two fields here share
     * an id. Any of those fields can therefore be a case label, and a switch that lists several of
     * them cannot hit a duplicate-label error.
     */
    public static final int _150sdp = 2131427389;
    public static final int _151sdp = 2131427390;
    public static final int _152sdp = 2131427391;
    public static final int _153sdp = 2131427392;
    public static final int _154sdp = 2131427393;
    public static final int _155sdp = 2131427394;
    public static final int _156sdp = 2131427395;
    public static final int _157sdp = 2131427396;
    public static final int _158sdp = 2131427397;
    public static final int _159sdp = 2131427398;
    public static final int _15sdp = 2131427399;
    public static final int _160sdp = 2131427400;
    public static final int _161sdp = 2131427401;
    public static final int _162sdp = 2131427402;
    public static final int _163sdp = 2131427403;
    public static final int _164sdp = 2131427404;
    public static final int _165sdp = 2131427405;
    public static final int _166sdp = 2131427406;
    public static final int _167sdp = 2131427407;
    public static final int _168sdp = 2131427408;
    public static final int _169sdp = 2131427409;
    public static final int _16sdp = 2131427410;
    public static final int _170sdp = 2131427411;
    public static final int _171sdp = 2131427412;
    public static final int _172sdp = 2131427413;
    public static final int _173sdp = 2131427414;
    public static final int _174sdp = 2131427415;
    public static final int _175sdp = 2131427416;
    public static final int _176sdp = 2131427417;
    public static final int _177sdp = 2131427418;
    public static final int _178sdp = 2131427419;
    public static final int _179sdp = 2131427420;
    public static final int _17sdp = 2131427421;
    public static final int _180sdp = 2131427422;
    public static final int _181sdp = 2131427423;
    public static final int _182sdp = 2131427424;
    public static final int _183sdp = 2131427425;
    public static final int _184sdp = 2131427426;
    public static final int _185sdp = 2131427427;
    public static final int _186sdp = 2131427428;
    public static final int _187sdp = 2131427429;
    public static final int _188sdp = 2131427430;
    public static final int _189sdp = 2131427431;
    public static final int _18sdp = 2131427432;
    public static final int _190sdp = 2131427433;
    public static final int _191sdp = 2131427434;
    public static final int _192sdp = 2131427435;
    public static final int _193sdp = 2131427436;
    public static final int _194sdp = 2131427437;
    public static final int _195sdp = 2131427438;
    public static final int _196sdp = 2131427439;
    public static final int _197sdp = 2131427440;
    public static final int _198sdp = 2131427441;
    public static final int _199sdp = 2131427442;
    public static final int _19sdp = 2131427443;
    /**
     * _1sdp comes after _199sdp and _19sdp and before _200sdp, because s sorts after every digit.
     * One step up from its id, 2131427445, is _200sdp and not _2sdp. So ids cannot be stepped
     * through to walk sizes in order, and each id must be taken from its named field.
     */
    public static final int _1sdp = 2131427444;
    public static final int _200sdp = 2131427445;
    public static final int _201sdp = 2131427446;
    public static final int _202sdp = 2131427447;
    public static final int _203sdp = 2131427448;
    public static final int _204sdp = 2131427449;
    public static final int _205sdp = 2131427450;
    public static final int _206sdp = 2131427451;
    public static final int _207sdp = 2131427452;
    public static final int _208sdp = 2131427453;
    public static final int _209sdp = 2131427454;
    public static final int _20sdp = 2131427455;
    public static final int _210sdp = 2131427456;
    public static final int _211sdp = 2131427457;
    public static final int _212sdp = 2131427458;
    public static final int _213sdp = 2131427459;
    public static final int _214sdp = 2131427460;
    public static final int _215sdp = 2131427461;
    public static final int _216sdp = 2131427462;
    public static final int _217sdp = 2131427463;
    public static final int _218sdp = 2131427464;
    public static final int _219sdp = 2131427465;
    public static final int _21sdp = 2131427466;
    public static final int _220sdp = 2131427467;
    public static final int _221sdp = 2131427468;
    public static final int _222sdp = 2131427469;
    public static final int _223sdp = 2131427470;
    public static final int _224sdp = 2131427471;
    public static final int _225sdp = 2131427472;
    public static final int _226sdp = 2131427473;
    public static final int _227sdp = 2131427474;
    public static final int _228sdp = 2131427475;
    public static final int _229sdp = 2131427476;
    public static final int _22sdp = 2131427477;
    public static final int _230sdp = 2131427478;
    public static final int _231sdp = 2131427479;
    public static final int _232sdp = 2131427480;
    public static final int _233sdp = 2131427481;
    public static final int _234sdp = 2131427482;
    public static final int _235sdp = 2131427483;
    public static final int _236sdp = 2131427484;
    public static final int _237sdp = 2131427485;
    public static final int _238sdp = 2131427486;
    public static final int _239sdp = 2131427487;
    public static final int _23sdp = 2131427488;
    public static final int _240sdp = 2131427489;
    public static final int _241sdp = 2131427490;
    public static final int _242sdp = 2131427491;
    public static final int _243sdp = 2131427492;
    public static final int _244sdp = 2131427493;
    public static final int _245sdp = 2131427494;
    public static final int _246sdp = 2131427495;
    public static final int _247sdp = 2131427496;
    public static final int _248sdp = 2131427497;
    public static final int _249sdp = 2131427498;
    public static final int _24sdp = 2131427499;
    public static final int _250sdp = 2131427500;
    public static final int _251sdp = 2131427501;
    public static final int _252sdp = 2131427502;
    public static final int _253sdp = 2131427503;
    public static final int _254sdp = 2131427504;
    public static final int _255sdp = 2131427505;
    public static final int _256sdp = 2131427506;
    public static final int _257sdp = 2131427507;
    public static final int _258sdp = 2131427508;
    public static final int _259sdp = 2131427509;
    public static final int _25sdp = 2131427510;
    public static final int _260sdp = 2131427511;
    public static final int _261sdp = 2131427512;
    public static final int _262sdp = 2131427513;
    public static final int _263sdp = 2131427514;
    public static final int _264sdp = 2131427515;
    public static final int _265sdp = 2131427516;
    public static final int _266sdp = 2131427517;
    public static final int _267sdp = 2131427518;
    public static final int _268sdp = 2131427519;
    public static final int _269sdp = 2131427520;
    public static final int _26sdp = 2131427521;
    public static final int _270sdp = 2131427522;
    public static final int _271sdp = 2131427523;
    public static final int _272sdp = 2131427524;
    public static final int _273sdp = 2131427525;
    public static final int _274sdp = 2131427526;
    public static final int _275sdp = 2131427527;
    public static final int _276sdp = 2131427528;
    public static final int _277sdp = 2131427529;
    public static final int _278sdp = 2131427530;
    public static final int _279sdp = 2131427531;
    public static final int _27sdp = 2131427532;
    public static final int _280sdp = 2131427533;
    public static final int _281sdp = 2131427534;
    public static final int _282sdp = 2131427535;
    public static final int _283sdp = 2131427536;
    public static final int _284sdp = 2131427537;
    public static final int _285sdp = 2131427538;
    public static final int _286sdp = 2131427539;
    public static final int _287sdp = 2131427540;
    public static final int _288sdp = 2131427541;
    public static final int _289sdp = 2131427542;
    public static final int _28sdp = 2131427543;
    public static final int _290sdp = 2131427544;
    public static final int _291sdp = 2131427545;
    public static final int _292sdp = 2131427546;
    public static final int _293sdp = 2131427547;
    public static final int _294sdp = 2131427548;
    public static final int _295sdp = 2131427549;
    public static final int _296sdp = 2131427550;
    public static final int _297sdp = 2131427551;
    public static final int _298sdp = 2131427552;
    public static final int _299sdp = 2131427553;
    public static final int _29sdp = 2131427554;
    /**
     * _2sdp (2131427555) closes the names that begin with 2: _298sdp, _299sdp, _29sdp, then _2sdp.
     * The only three-digit name starting with 3 is _300sdp, so from there the run reads _30sdp to
     * _39sdp and then _3sdp, and each of _4sdp to _9sdp likewise follows its ten two-digit
     * siblings.
     */
    public static final int _2sdp = 2131427555;
    /**
     * _300sdp has the largest number of any positive name, yet its id, 2131427556, is not the
     * highest in the run. That id is _9sdp's 2131427633, because names starting with 9 sort last.
     * Picking the largest id in this run gives _9sdp, not _300sdp.
     */
    public static final int _300sdp = 2131427556;
    public static final int _30sdp = 2131427557;
    public static final int _31sdp = 2131427558;
    public static final int _32sdp = 2131427559;
    public static final int _33sdp = 2131427560;
    public static final int _34sdp = 2131427561;
    public static final int _35sdp = 2131427562;
    public static final int _36sdp = 2131427563;
    public static final int _37sdp = 2131427564;
    public static final int _38sdp = 2131427565;
    public static final int _39sdp = 2131427566;
    public static final int _3sdp = 2131427567;
    public static final int _40sdp = 2131427568;
    public static final int _41sdp = 2131427569;
    public static final int _42sdp = 2131427570;
    public static final int _43sdp = 2131427571;
    public static final int _44sdp = 2131427572;
    public static final int _45sdp = 2131427573;
    public static final int _46sdp = 2131427574;
    public static final int _47sdp = 2131427575;
    public static final int _48sdp = 2131427576;
    public static final int _49sdp = 2131427577;
    public static final int _4sdp = 2131427578;
    public static final int _50sdp = 2131427579;
    public static final int _51sdp = 2131427580;
    public static final int _52sdp = 2131427581;
    public static final int _53sdp = 2131427582;
    public static final int _54sdp = 2131427583;
    public static final int _55sdp = 2131427584;
    public static final int _56sdp = 2131427585;
    public static final int _57sdp = 2131427586;
    public static final int _58sdp = 2131427587;
    public static final int _59sdp = 2131427588;
    public static final int _5sdp = 2131427589;
    public static final int _60sdp = 2131427590;
    public static final int _61sdp = 2131427591;
    public static final int _62sdp = 2131427592;
    public static final int _63sdp = 2131427593;
    public static final int _64sdp = 2131427594;
    public static final int _65sdp = 2131427595;
    public static final int _66sdp = 2131427596;
    public static final int _67sdp = 2131427597;
    public static final int _68sdp = 2131427598;
    public static final int _69sdp = 2131427599;
    public static final int _6sdp = 2131427600;
    public static final int _70sdp = 2131427601;
    public static final int _71sdp = 2131427602;
    public static final int _72sdp = 2131427603;
    public static final int _73sdp = 2131427604;
    public static final int _74sdp = 2131427605;
    public static final int _75sdp = 2131427606;
    public static final int _76sdp = 2131427607;
    public static final int _77sdp = 2131427608;
    public static final int _78sdp = 2131427609;
    public static final int _79sdp = 2131427610;
    public static final int _7sdp = 2131427611;
    public static final int _80sdp = 2131427612;
    public static final int _81sdp = 2131427613;
    public static final int _82sdp = 2131427614;
    public static final int _83sdp = 2131427615;
    public static final int _84sdp = 2131427616;
    public static final int _85sdp = 2131427617;
    public static final int _86sdp = 2131427618;
    public static final int _87sdp = 2131427619;
    public static final int _88sdp = 2131427620;
    public static final int _89sdp = 2131427621;
    public static final int _8sdp = 2131427622;
    public static final int _90sdp = 2131427623;
    public static final int _91sdp = 2131427624;
    public static final int _92sdp = 2131427625;
    public static final int _93sdp = 2131427626;
    public static final int _94sdp = 2131427627;
    public static final int _95sdp = 2131427628;
    public static final int _96sdp = 2131427629;
    public static final int _97sdp = 2131427630;
    public static final int _98sdp = 2131427631;
    public static final int _99sdp = 2131427632;
    /**
     * _9sdp ends the positive run at 2131427633, and the next field's id, 2131427634, carries on
     * without a gap. Adding, removing or renaming a field leaves every other field's value
     * unchanged, because each value is its own literal and none is computed from another.
     */
    public static final int _9sdp = 2131427633;
    /**
     * The negative run mirrors the positive one. It has 300 fields, _minus1sdp to _minus300sdp, in
     * the same sort order, with ids climbing by one from 2131427634 here to 2131427933. Every id
     * in the class is a positive int whatever the name says, because the minus exists only in the
     * name. For example _minus5sdp is 2131427889 and _5sdp is 2131427589.
     */
    public static final int _minus100sdp = 2131427634;
    public static final int _minus101sdp = 2131427635;
    public static final int _minus102sdp = 2131427636;
    public static final int _minus103sdp = 2131427637;
    public static final int _minus104sdp = 2131427638;
    public static final int _minus105sdp = 2131427639;
    public static final int _minus106sdp = 2131427640;
    public static final int _minus107sdp = 2131427641;
    public static final int _minus108sdp = 2131427642;
    public static final int _minus109sdp = 2131427643;
    public static final int _minus10sdp = 2131427644;
    public static final int _minus110sdp = 2131427645;
    public static final int _minus111sdp = 2131427646;
    public static final int _minus112sdp = 2131427647;
    public static final int _minus113sdp = 2131427648;
    public static final int _minus114sdp = 2131427649;
    public static final int _minus115sdp = 2131427650;
    public static final int _minus116sdp = 2131427651;
    public static final int _minus117sdp = 2131427652;
    public static final int _minus118sdp = 2131427653;
    public static final int _minus119sdp = 2131427654;
    public static final int _minus11sdp = 2131427655;
    public static final int _minus120sdp = 2131427656;
    public static final int _minus121sdp = 2131427657;
    public static final int _minus122sdp = 2131427658;
    public static final int _minus123sdp = 2131427659;
    public static final int _minus124sdp = 2131427660;
    public static final int _minus125sdp = 2131427661;
    public static final int _minus126sdp = 2131427662;
    public static final int _minus127sdp = 2131427663;
    public static final int _minus128sdp = 2131427664;
    public static final int _minus129sdp = 2131427665;
    public static final int _minus12sdp = 2131427666;
    public static final int _minus130sdp = 2131427667;
    public static final int _minus131sdp = 2131427668;
    public static final int _minus132sdp = 2131427669;
    public static final int _minus133sdp = 2131427670;
    public static final int _minus134sdp = 2131427671;
    public static final int _minus135sdp = 2131427672;
    public static final int _minus136sdp = 2131427673;
    public static final int _minus137sdp = 2131427674;
    public static final int _minus138sdp = 2131427675;
    public static final int _minus139sdp = 2131427676;
    public static final int _minus13sdp = 2131427677;
    public static final int _minus140sdp = 2131427678;
    public static final int _minus141sdp = 2131427679;
    public static final int _minus142sdp = 2131427680;
    public static final int _minus143sdp = 2131427681;
    public static final int _minus144sdp = 2131427682;
    public static final int _minus145sdp = 2131427683;
    public static final int _minus146sdp = 2131427684;
    public static final int _minus147sdp = 2131427685;
    public static final int _minus148sdp = 2131427686;
    public static final int _minus149sdp = 2131427687;
    public static final int _minus14sdp = 2131427688;
    public static final int _minus150sdp = 2131427689;
    public static final int _minus151sdp = 2131427690;
    public static final int _minus152sdp = 2131427691;
    public static final int _minus153sdp = 2131427692;
    public static final int _minus154sdp = 2131427693;
    public static final int _minus155sdp = 2131427694;
    public static final int _minus156sdp = 2131427695;
    public static final int _minus157sdp = 2131427696;
    public static final int _minus158sdp = 2131427697;
    public static final int _minus159sdp = 2131427698;
    public static final int _minus15sdp = 2131427699;
    public static final int _minus160sdp = 2131427700;
    public static final int _minus161sdp = 2131427701;
    public static final int _minus162sdp = 2131427702;
    public static final int _minus163sdp = 2131427703;
    public static final int _minus164sdp = 2131427704;
    public static final int _minus165sdp = 2131427705;
    public static final int _minus166sdp = 2131427706;
    public static final int _minus167sdp = 2131427707;
    public static final int _minus168sdp = 2131427708;
    public static final int _minus169sdp = 2131427709;
    public static final int _minus16sdp = 2131427710;
    public static final int _minus170sdp = 2131427711;
    public static final int _minus171sdp = 2131427712;
    public static final int _minus172sdp = 2131427713;
    public static final int _minus173sdp = 2131427714;
    public static final int _minus174sdp = 2131427715;
    public static final int _minus175sdp = 2131427716;
    public static final int _minus176sdp = 2131427717;
    public static final int _minus177sdp = 2131427718;
    public static final int _minus178sdp = 2131427719;
    public static final int _minus179sdp = 2131427720;
    public static final int _minus17sdp = 2131427721;
    public static final int _minus180sdp = 2131427722;
    public static final int _minus181sdp = 2131427723;
    public static final int _minus182sdp = 2131427724;
    public static final int _minus183sdp = 2131427725;
    public static final int _minus184sdp = 2131427726;
    public static final int _minus185sdp = 2131427727;
    public static final int _minus186sdp = 2131427728;
    public static final int _minus187sdp = 2131427729;
    public static final int _minus188sdp = 2131427730;
    public static final int _minus189sdp = 2131427731;
    public static final int _minus18sdp = 2131427732;
    public static final int _minus190sdp = 2131427733;
    public static final int _minus191sdp = 2131427734;
    public static final int _minus192sdp = 2131427735;
    public static final int _minus193sdp = 2131427736;
    public static final int _minus194sdp = 2131427737;
    public static final int _minus195sdp = 2131427738;
    public static final int _minus196sdp = 2131427739;
    public static final int _minus197sdp = 2131427740;
    public static final int _minus198sdp = 2131427741;
    public static final int _minus199sdp = 2131427742;
    public static final int _minus19sdp = 2131427743;
    /**
     * _minus1sdp, at 2131427744, is 300 above _1sdp's 2131427444. The same gap holds for every
     * matching pair as listed, for example _100sdp at 2131427334 and _minus100sdp at 2131427634.
     * The gap comes only from the two runs having equal length and the same sort order. Each value
     * is a separate literal, so nothing in the code keeps that link.
     */
    public static final int _minus1sdp = 2131427744;
    public static final int _minus200sdp = 2131427745;
    public static final int _minus201sdp = 2131427746;
    public static final int _minus202sdp = 2131427747;
    public static final int _minus203sdp = 2131427748;
    public static final int _minus204sdp = 2131427749;
    public static final int _minus205sdp = 2131427750;
    public static final int _minus206sdp = 2131427751;
    public static final int _minus207sdp = 2131427752;
    public static final int _minus208sdp = 2131427753;
    public static final int _minus209sdp = 2131427754;
    public static final int _minus20sdp = 2131427755;
    public static final int _minus210sdp = 2131427756;
    public static final int _minus211sdp = 2131427757;
    public static final int _minus212sdp = 2131427758;
    public static final int _minus213sdp = 2131427759;
    public static final int _minus214sdp = 2131427760;
    public static final int _minus215sdp = 2131427761;
    public static final int _minus216sdp = 2131427762;
    public static final int _minus217sdp = 2131427763;
    public static final int _minus218sdp = 2131427764;
    public static final int _minus219sdp = 2131427765;
    public static final int _minus21sdp = 2131427766;
    public static final int _minus220sdp = 2131427767;
    public static final int _minus221sdp = 2131427768;
    public static final int _minus222sdp = 2131427769;
    public static final int _minus223sdp = 2131427770;
    public static final int _minus224sdp = 2131427771;
    public static final int _minus225sdp = 2131427772;
    public static final int _minus226sdp = 2131427773;
    public static final int _minus227sdp = 2131427774;
    public static final int _minus228sdp = 2131427775;
    public static final int _minus229sdp = 2131427776;
    public static final int _minus22sdp = 2131427777;
    public static final int _minus230sdp = 2131427778;
    public static final int _minus231sdp = 2131427779;
    public static final int _minus232sdp = 2131427780;
    public static final int _minus233sdp = 2131427781;
    public static final int _minus234sdp = 2131427782;
    public static final int _minus235sdp = 2131427783;
    public static final int _minus236sdp = 2131427784;
    public static final int _minus237sdp = 2131427785;
    public static final int _minus238sdp = 2131427786;
    public static final int _minus239sdp = 2131427787;
    public static final int _minus23sdp = 2131427788;
    public static final int _minus240sdp = 2131427789;
    public static final int _minus241sdp = 2131427790;
    public static final int _minus242sdp = 2131427791;
    public static final int _minus243sdp = 2131427792;
    public static final int _minus244sdp = 2131427793;
    public static final int _minus245sdp = 2131427794;
    public static final int _minus246sdp = 2131427795;
    public static final int _minus247sdp = 2131427796;
    public static final int _minus248sdp = 2131427797;
    public static final int _minus249sdp = 2131427798;
    public static final int _minus24sdp = 2131427799;
    public static final int _minus250sdp = 2131427800;
    public static final int _minus251sdp = 2131427801;
    public static final int _minus252sdp = 2131427802;
    public static final int _minus253sdp = 2131427803;
    public static final int _minus254sdp = 2131427804;
    public static final int _minus255sdp = 2131427805;
    public static final int _minus256sdp = 2131427806;
    public static final int _minus257sdp = 2131427807;
    public static final int _minus258sdp = 2131427808;
    public static final int _minus259sdp = 2131427809;
    public static final int _minus25sdp = 2131427810;
    public static final int _minus260sdp = 2131427811;
    public static final int _minus261sdp = 2131427812;
    public static final int _minus262sdp = 2131427813;
    public static final int _minus263sdp = 2131427814;
    public static final int _minus264sdp = 2131427815;
    public static final int _minus265sdp = 2131427816;
    public static final int _minus266sdp = 2131427817;
    public static final int _minus267sdp = 2131427818;
    public static final int _minus268sdp = 2131427819;
    public static final int _minus269sdp = 2131427820;
    public static final int _minus26sdp = 2131427821;
    public static final int _minus270sdp = 2131427822;
    public static final int _minus271sdp = 2131427823;
    public static final int _minus272sdp = 2131427824;
    public static final int _minus273sdp = 2131427825;
    public static final int _minus274sdp = 2131427826;
    public static final int _minus275sdp = 2131427827;
    public static final int _minus276sdp = 2131427828;
    public static final int _minus277sdp = 2131427829;
    public static final int _minus278sdp = 2131427830;
    public static final int _minus279sdp = 2131427831;
    public static final int _minus27sdp = 2131427832;
    public static final int _minus280sdp = 2131427833;
    public static final int _minus281sdp = 2131427834;
    public static final int _minus282sdp = 2131427835;
    public static final int _minus283sdp = 2131427836;
    public static final int _minus284sdp = 2131427837;
    public static final int _minus285sdp = 2131427838;
    public static final int _minus286sdp = 2131427839;
    public static final int _minus287sdp = 2131427840;
    public static final int _minus288sdp = 2131427841;
    public static final int _minus289sdp = 2131427842;
    public static final int _minus28sdp = 2131427843;
    public static final int _minus290sdp = 2131427844;
    public static final int _minus291sdp = 2131427845;
    public static final int _minus292sdp = 2131427846;
    public static final int _minus293sdp = 2131427847;
    public static final int _minus294sdp = 2131427848;
    public static final int _minus295sdp = 2131427849;
    public static final int _minus296sdp = 2131427850;
    public static final int _minus297sdp = 2131427851;
    public static final int _minus298sdp = 2131427852;
    public static final int _minus299sdp = 2131427853;
    public static final int _minus29sdp = 2131427854;
    public static final int _minus2sdp = 2131427855;
    /**
     * _minus300sdp is 2131427856. As in the positive run, the highest id among the negative names
     * goes to _minus9sdp, not to the name with the largest magnitude.
     */
    public static final int _minus300sdp = 2131427856;
    public static final int _minus30sdp = 2131427857;
    public static final int _minus31sdp = 2131427858;
    public static final int _minus32sdp = 2131427859;
    public static final int _minus33sdp = 2131427860;
    public static final int _minus34sdp = 2131427861;
    public static final int _minus35sdp = 2131427862;
    public static final int _minus36sdp = 2131427863;
    public static final int _minus37sdp = 2131427864;
    public static final int _minus38sdp = 2131427865;
    public static final int _minus39sdp = 2131427866;
    public static final int _minus3sdp = 2131427867;
    public static final int _minus40sdp = 2131427868;
    public static final int _minus41sdp = 2131427869;
    public static final int _minus42sdp = 2131427870;
    public static final int _minus43sdp = 2131427871;
    public static final int _minus44sdp = 2131427872;
    public static final int _minus45sdp = 2131427873;
    public static final int _minus46sdp = 2131427874;
    public static final int _minus47sdp = 2131427875;
    public static final int _minus48sdp = 2131427876;
    public static final int _minus49sdp = 2131427877;
    public static final int _minus4sdp = 2131427878;
    public static final int _minus50sdp = 2131427879;
    public static final int _minus51sdp = 2131427880;
    public static final int _minus52sdp = 2131427881;
    public static final int _minus53sdp = 2131427882;
    public static final int _minus54sdp = 2131427883;
    public static final int _minus55sdp = 2131427884;
    public static final int _minus56sdp = 2131427885;
    public static final int _minus57sdp = 2131427886;
    public static final int _minus58sdp = 2131427887;
    public static final int _minus59sdp = 2131427888;
    public static final int _minus5sdp = 2131427889;
    public static final int _minus60sdp = 2131427890;
    public static final int _minus61sdp = 2131427891;
    public static final int _minus62sdp = 2131427892;
    public static final int _minus63sdp = 2131427893;
    public static final int _minus64sdp = 2131427894;
    public static final int _minus65sdp = 2131427895;
    public static final int _minus66sdp = 2131427896;
    public static final int _minus67sdp = 2131427897;
    public static final int _minus68sdp = 2131427898;
    public static final int _minus69sdp = 2131427899;
    public static final int _minus6sdp = 2131427900;
    public static final int _minus70sdp = 2131427901;
    public static final int _minus71sdp = 2131427902;
    public static final int _minus72sdp = 2131427903;
    public static final int _minus73sdp = 2131427904;
    public static final int _minus74sdp = 2131427905;
    public static final int _minus75sdp = 2131427906;
    public static final int _minus76sdp = 2131427907;
    public static final int _minus77sdp = 2131427908;
    public static final int _minus78sdp = 2131427909;
    public static final int _minus79sdp = 2131427910;
    public static final int _minus7sdp = 2131427911;
    public static final int _minus80sdp = 2131427912;
    public static final int _minus81sdp = 2131427913;
    public static final int _minus82sdp = 2131427914;
    public static final int _minus83sdp = 2131427915;
    public static final int _minus84sdp = 2131427916;
    public static final int _minus85sdp = 2131427917;
    public static final int _minus86sdp = 2131427918;
    public static final int _minus87sdp = 2131427919;
    public static final int _minus88sdp = 2131427920;
    public static final int _minus89sdp = 2131427921;
    public static final int _minus8sdp = 2131427922;
    public static final int _minus90sdp = 2131427923;
    public static final int _minus91sdp = 2131427924;
    public static final int _minus92sdp = 2131427925;
    public static final int _minus93sdp = 2131427926;
    public static final int _minus94sdp = 2131427927;
    public static final int _minus95sdp = 2131427928;
    public static final int _minus96sdp = 2131427929;
    public static final int _minus97sdp = 2131427930;
    public static final int _minus98sdp = 2131427931;
    public static final int _minus99sdp = 2131427932;
    /**
     * _minus9sdp closes the negative run at 2131427933. From here on the ids stop following list
     * order: the next field jumps to 2131427978, and the lowercase names take their ids from
     * several separate ranges.
     */
    public static final int _minus9sdp = 2131427933;
    /**
     * The abc_ fields sort together, but their ids range from 2131427328 to 2131428046. Most of
     * them rise by one per entry in list order, from abc_action_bar_icon_vertical_padding_material
     * at 2131427999 to abc_text_size_title_material at 2131428046. A dozen break that run,
     * including this field, the default height and padding, the progress bar size, the switch
     * padding and the two _toolbar text sizes.
     */
    public static final int abc_action_bar_content_inset_material = 2131427978;
    public static final int abc_action_bar_default_height_material = 2131427329;
    public static final int abc_action_bar_default_padding_material = 2131427330;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131427999;
    public static final int abc_action_bar_navigation_padding_start_material = 2131427979;
    public static final int abc_action_bar_overflow_padding_end_material = 2131427980;
    public static final int abc_action_bar_overflow_padding_start_material = 2131428000;
    public static final int abc_action_bar_progress_bar_size = 2131427331;
    public static final int abc_action_bar_stacked_max_height = 2131428001;
    public static final int abc_action_bar_stacked_tab_max_width = 2131428002;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131428003;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131428004;
    public static final int abc_action_button_min_height_material = 2131428005;
    public static final int abc_action_button_min_width_material = 2131428006;
    public static final int abc_action_button_min_width_overflow_material = 2131428007;
    /**
     * abc_alert_dialog_button_bar_height holds 2131427328, the lowest id in the class. The five
     * ids just above it, 2131427329 to 2131427333, belong to abc_ action bar and toolbar fields
     * and end directly below _100sdp's 2131427334.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131427328;
    public static final int abc_button_inset_horizontal_material = 2131428008;
    public static final int abc_button_inset_vertical_material = 2131428009;
    public static final int abc_button_padding_horizontal_material = 2131428010;
    public static final int abc_button_padding_vertical_material = 2131428011;
    /**
     * abc_config_prefDialogWidth and abc_search_view_text_min_width take 2131427934 and
     * 2131427935, right after the negative run ends at 2131427933. With the four dialog_fixed_
     * fields at 2131427936 to 2131427939 they form one short run of ids, even though their names
     * are far apart in the list.
     */
    public static final int abc_config_prefDialogWidth = 2131427934;
    public static final int abc_control_corner_material = 2131428012;
    public static final int abc_control_inset_material = 2131428013;
    public static final int abc_control_padding_material = 2131428014;
    public static final int abc_dialog_list_padding_vertical_material = 2131428015;
    public static final int abc_dialog_min_width_major = 2131428016;
    public static final int abc_dialog_min_width_minor = 2131428017;
    public static final int abc_dialog_padding_material = 2131428018;
    public static final int abc_dialog_padding_top_material = 2131428019;
    public static final int abc_disabled_alpha_material_dark = 2131428020;
    public static final int abc_disabled_alpha_material_light = 2131428021;
    public static final int abc_dropdownitem_icon_width = 2131428022;
    public static final int abc_dropdownitem_text_padding_left = 2131428023;
    public static final int abc_dropdownitem_text_padding_right = 2131428024;
    public static final int abc_edit_text_inset_bottom_material = 2131428025;
    public static final int abc_edit_text_inset_horizontal_material = 2131428026;
    public static final int abc_edit_text_inset_top_material = 2131428027;
    public static final int abc_floating_window_z = 2131428028;
    public static final int abc_list_item_padding_horizontal_material = 2131428029;
    public static final int abc_panel_menu_list_width = 2131428030;
    public static final int abc_search_view_preferred_width = 2131428031;
    public static final int abc_search_view_text_min_width = 2131427935;
    public static final int abc_switch_padding = 2131427990;
    /**
     * The abc_text_size_ fields from body_1 to title rise by one, 2131428032 to 2131428046, but
     * the two _toolbar variants break in with 2131427332 and 2131427333. The toolbar title and the
     * plain title are separate fields with unrelated ids, so a lookup must name the exact field it
     * wants.
     */
    public static final int abc_text_size_body_1_material = 2131428032;
    public static final int abc_text_size_body_2_material = 2131428033;
    public static final int abc_text_size_button_material = 2131428034;
    public static final int abc_text_size_caption_material = 2131428035;
    public static final int abc_text_size_display_1_material = 2131428036;
    public static final int abc_text_size_display_2_material = 2131428037;
    public static final int abc_text_size_display_3_material = 2131428038;
    public static final int abc_text_size_display_4_material = 2131428039;
    public static final int abc_text_size_headline_material = 2131428040;
    public static final int abc_text_size_large_material = 2131428041;
    public static final int abc_text_size_medium_material = 2131428042;
    public static final int abc_text_size_menu_material = 2131428043;
    public static final int abc_text_size_small_material = 2131428044;
    public static final int abc_text_size_subhead_material = 2131428045;
    public static final int abc_text_size_subtitle_material_toolbar = 2131427332;
    public static final int abc_text_size_title_material = 2131428046;
    public static final int abc_text_size_title_material_toolbar = 2131427333;
    /**
     * activity_horizontal_margin (2131427989) and activity_vertical_margin (2131428055) pair only
     * by name. Their ids are 66 apart and fall in different ranges.
     */
    public static final int activity_horizontal_margin = 2131427989;
    public static final int activity_vertical_margin = 2131428055;
    public static final int appbar_elevation = 2131428056;
    public static final int btn_text_size = 2131428058;
    /**
     * card_content_padding_rect_top sorts before the three cardview_ fields because the underscore
     * comes before v. Their four ids run 2131428059 to 2131428062, so here list order and id order
     * agree.
     */
    public static final int card_content_padding_rect_top = 2131428059;
    public static final int cardview_compat_inset_shadow = 2131428060;
    public static final int cardview_default_elevation = 2131428061;
    public static final int cardview_default_radius = 2131428062;
    public static final int close_button_diameter = 2131428065;
    public static final int default_icon = 2131427981;
    public static final int dialog_fixed_height_major = 2131427936;
    public static final int dialog_fixed_height_minor = 2131427937;
    public static final int dialog_fixed_width_major = 2131427938;
    public static final int dialog_fixed_width_minor = 2131427939;
    /**
     * dimen_entry_in_dp is a blank final that gets its value only in the static initializer below.
     * It is therefore the one field that is not a compile-time constant. It cannot be a switch
     * case label or an annotation value, and callers read it at run time rather than having
     * 2131428078 copied in. Removing that assignment, or adding a second one, would stop the class
     * compiling.
     */
    public static final int dimen_entry_in_dp;
    /**
     * disabled_alpha_material_dark and disabled_alpha_material_light (2131428079 and 2131428080)
     * are separate fields from abc_disabled_alpha_material_dark and
     * abc_disabled_alpha_material_light (2131428020 and 2131428021). The names differ only by the
     * abc_ prefix, so choosing the wrong one yields a different id with no compile error.
     */
    public static final int disabled_alpha_material_dark = 2131428079;
    public static final int disabled_alpha_material_light = 2131428080;
    public static final int dismiss_padding = 2131428081;
    /**
     * The six fab_ ids run without a break from 2131428082 to 2131428087, in list order.
     */
    public static final int fab_border_width = 2131428082;
    public static final int fab_content_size = 2131428083;
    public static final int fab_elevation = 2131428084;
    public static final int fab_size_mini = 2131428085;
    public static final int fab_size_normal = 2131428086;
    public static final int fab_translation_z_pressed = 2131428087;
    /**
     * The navigation_ and notification_ ids mostly run from 2131428094 to 2131428102 in list
     * order. The exception is navigation_padding_top_default at 2131427991, next to
     * abc_switch_padding's 2131427990.
     */
    public static final int navigation_elevation = 2131428094;
    public static final int navigation_icon_padding = 2131428095;
    public static final int navigation_icon_size = 2131428096;
    public static final int navigation_max_width = 2131428097;
    public static final int navigation_padding_bottom = 2131428098;
    public static final int navigation_padding_top_default = 2131427991;
    public static final int navigation_separator_vertical_padding = 2131428099;
    public static final int notification_large_icon_height = 2131428100;
    public static final int notification_large_icon_width = 2131428101;
    public static final int notification_subtext_size = 2131428102;
    /**
     * The s-prefixed fields are not aliases of the underscore fields with the same number: s20sdp
     * is 2131428109 while _20sdp is 2131427455, and s140sdp is 2131428107 while _140sdp is
     * 2131427378. Their own ids run 2131428107 to 2131428111 in list order. s202sdp sorts before
     * s20sdp because the digit 2 comes before the letter s.
     */
    public static final int s140sdp = 2131428107;
    public static final int s202sdp = 2131428108;
    public static final int s20sdp = 2131428109;
    public static final int s24sdp = 2131428110;
    public static final int s30sdp = 2131428111;
    /**
     * The size_ ids run 2131427952 to 2131427971, one per entry, in string order of the names. So
     * size_120 (2131427954) sits between size_12 and size_15, and size_5 (2131427965) comes after
     * size_48 and just before size_50. As in the sdp runs, the number in the name cannot be turned
     * into an id.
     */
    public static final int size_10 = 2131427952;
    public static final int size_12 = 2131427953;
    public static final int size_120 = 2131427954;
    public static final int size_15 = 2131427955;
    public static final int size_150 = 2131427956;
    public static final int size_20 = 2131427957;
    public static final int size_22 = 2131427958;
    public static final int size_24 = 2131427959;
    public static final int size_30 = 2131427960;
    public static final int size_33 = 2131427961;
    public static final int size_35 = 2131427962;
    public static final int size_45 = 2131427963;
    public static final int size_48 = 2131427964;
    public static final int size_5 = 2131427965;
    public static final int size_50 = 2131427966;
    public static final int size_57 = 2131427967;
    public static final int size_64 = 2131427968;
    public static final int size_70 = 2131427969;
    public static final int size_8 = 2131427970;
    public static final int size_96 = 2131427971;
    /**
     * The snackbar_ ids come from two ranges. The inline max width, corner radius, extra spacing,
     * max and min widths and two-line vertical padding take 2131427982 to 2131427987. Elevation,
     * the two paddings and text size take 2131428112 to 2131428115. Because a prefix does not mark
     * an id range, a range check on ids cannot stand in for checking which field was meant.
     */
    public static final int snackbar_action_inline_max_width = 2131427982;
    public static final int snackbar_background_corner_radius = 2131427983;
    public static final int snackbar_elevation = 2131428112;
    public static final int snackbar_extra_spacing_horizontal = 2131427984;
    public static final int snackbar_max_width = 2131427985;
    public static final int snackbar_min_width = 2131427986;
    public static final int snackbar_padding_horizontal = 2131428113;
    public static final int snackbar_padding_vertical = 2131428114;
    public static final int snackbar_padding_vertical_2lines = 2131427987;
    public static final int snackbar_text_size = 2131428115;
    public static final int store_text_size = 2131428116;
    /**
     * tab_max_width (2131428117) and tab_min_width (2131427988) are far apart. tab_min_width sits
     * between snackbar_padding_vertical_2lines at 2131427987 and activity_horizontal_margin at
     * 2131427989.
     */
    public static final int tab_max_width = 2131428117;
    public static final int tab_min_width = 2131427988;
    /**
     * text_size_10 to text_size_18 take 2131427972 to 2131427976, straight after size_96's
     * 2131427971, and are a different set from size_. For example, text_size_12 is 2131427973,
     * size_12 is 2131427953 and _12sdp is 2131427366.
     */
    public static final int text_size_10 = 2131427972;
    public static final int text_size_12 = 2131427973;
    public static final int text_size_13 = 2131427974;
    public static final int text_size_14 = 2131427975;
    public static final int text_size_18 = 2131427976;
    /**
     * toolbar_title_text_size holds 2131428118, the highest id in the class, just after
     * tab_max_width's 2131428117. It is a separate field from abc_text_size_title_material_toolbar
     * (2131427333).
     */
    public static final int toolbar_title_text_size = 2131428118;

    static {
        // This assignment is the only code that runs when the class initializes, and it runs once.
        // Reading any other field does not start initialization, because those are constants
        // resolved at compile time; the first read of dimen_entry_in_dp does. No other field holds
        // 2131428078, which lies between close_button_diameter's 2131428065 and
        // disabled_alpha_material_dark's 2131428079.
        dimen_entry_in_dp = 2131428078;
    }
}
