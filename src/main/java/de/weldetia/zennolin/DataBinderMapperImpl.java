package de.weldetia.zennolin;
import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

/**
 * Mapper that gives each layout a small, dense index. The indices run from 1 to 286 with no gaps,
 * and the lookup table below is sized to match that count.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Numbering starts at 1, not 0. SparseIntArray.get(key) returns 0 for a key it does not hold, so
   * 0 can mean "no entry" without clashing with a real index. Giving any layout index 0 would make
   * a missing key look like a real one.
   */
  private static final int LAYOUT_INDEX_1 = 1;

  /**
   * Each constant is a compile-time constant, so it can serve as a switch case label. Two
   * constants with the same value would break such a switch at compile time. Keep every value
   * unique and keep the run contiguous.
   */
  private static final int LAYOUT_INDEX_2 = 2;

  private static final int LAYOUT_INDEX_3 = 3;

  private static final int LAYOUT_INDEX_4 = 4;

  private static final int LAYOUT_INDEX_5 = 5;

  private static final int LAYOUT_INDEX_6 = 6;

  private static final int LAYOUT_INDEX_7 = 7;

  private static final int LAYOUT_INDEX_8 = 8;

  private static final int LAYOUT_INDEX_9 = 9;

  private static final int LAYOUT_INDEX_10 = 10;

  private static final int LAYOUT_INDEX_11 = 11;

  private static final int LAYOUT_INDEX_12 = 12;

  private static final int LAYOUT_INDEX_13 = 13;

  private static final int LAYOUT_INDEX_14 = 14;

  private static final int LAYOUT_INDEX_15 = 15;

  private static final int LAYOUT_INDEX_16 = 16;

  private static final int LAYOUT_INDEX_17 = 17;

  private static final int LAYOUT_INDEX_18 = 18;

  private static final int LAYOUT_INDEX_19 = 19;

  private static final int LAYOUT_INDEX_20 = 20;

  private static final int LAYOUT_INDEX_21 = 21;

  private static final int LAYOUT_INDEX_22 = 22;

  private static final int LAYOUT_INDEX_23 = 23;

  private static final int LAYOUT_INDEX_24 = 24;

  private static final int LAYOUT_INDEX_25 = 25;

  private static final int LAYOUT_INDEX_26 = 26;

  private static final int LAYOUT_INDEX_27 = 27;

  private static final int LAYOUT_INDEX_28 = 28;

  private static final int LAYOUT_INDEX_29 = 29;

  private static final int LAYOUT_INDEX_30 = 30;

  private static final int LAYOUT_INDEX_31 = 31;

  private static final int LAYOUT_INDEX_32 = 32;

  private static final int LAYOUT_INDEX_33 = 33;

  private static final int LAYOUT_INDEX_34 = 34;

  private static final int LAYOUT_INDEX_35 = 35;

  private static final int LAYOUT_INDEX_36 = 36;

  private static final int LAYOUT_INDEX_37 = 37;

  private static final int LAYOUT_INDEX_38 = 38;

  private static final int LAYOUT_INDEX_39 = 39;

  private static final int LAYOUT_INDEX_40 = 40;

  private static final int LAYOUT_INDEX_41 = 41;

  private static final int LAYOUT_INDEX_42 = 42;

  private static final int LAYOUT_INDEX_43 = 43;

  private static final int LAYOUT_INDEX_44 = 44;

  private static final int LAYOUT_INDEX_45 = 45;

  private static final int LAYOUT_INDEX_46 = 46;

  private static final int LAYOUT_INDEX_47 = 47;

  private static final int LAYOUT_INDEX_48 = 48;

  private static final int LAYOUT_INDEX_49 = 49;

  private static final int LAYOUT_INDEX_50 = 50;

  private static final int LAYOUT_INDEX_51 = 51;

  private static final int LAYOUT_INDEX_52 = 52;

  private static final int LAYOUT_INDEX_53 = 53;

  private static final int LAYOUT_INDEX_54 = 54;

  private static final int LAYOUT_INDEX_55 = 55;

  private static final int LAYOUT_INDEX_56 = 56;

  private static final int LAYOUT_INDEX_57 = 57;

  private static final int LAYOUT_INDEX_58 = 58;

  private static final int LAYOUT_INDEX_59 = 59;

  private static final int LAYOUT_INDEX_60 = 60;

  private static final int LAYOUT_INDEX_61 = 61;

  private static final int LAYOUT_INDEX_62 = 62;

  private static final int LAYOUT_INDEX_63 = 63;

  private static final int LAYOUT_INDEX_64 = 64;

  private static final int LAYOUT_INDEX_65 = 65;

  private static final int LAYOUT_INDEX_66 = 66;

  private static final int LAYOUT_INDEX_67 = 67;

  private static final int LAYOUT_INDEX_68 = 68;

  private static final int LAYOUT_INDEX_69 = 69;

  private static final int LAYOUT_INDEX_70 = 70;

  private static final int LAYOUT_INDEX_71 = 71;

  private static final int LAYOUT_INDEX_72 = 72;

  private static final int LAYOUT_INDEX_73 = 73;

  private static final int LAYOUT_INDEX_74 = 74;

  private static final int LAYOUT_INDEX_75 = 75;

  private static final int LAYOUT_INDEX_76 = 76;

  private static final int LAYOUT_INDEX_77 = 77;

  private static final int LAYOUT_INDEX_78 = 78;

  private static final int LAYOUT_INDEX_79 = 79;

  private static final int LAYOUT_INDEX_80 = 80;

  private static final int LAYOUT_INDEX_81 = 81;

  private static final int LAYOUT_INDEX_82 = 82;

  private static final int LAYOUT_INDEX_83 = 83;

  private static final int LAYOUT_INDEX_84 = 84;

  private static final int LAYOUT_INDEX_85 = 85;

  private static final int LAYOUT_INDEX_86 = 86;

  private static final int LAYOUT_INDEX_87 = 87;

  private static final int LAYOUT_INDEX_88 = 88;

  private static final int LAYOUT_INDEX_89 = 89;

  private static final int LAYOUT_INDEX_90 = 90;

  private static final int LAYOUT_INDEX_91 = 91;

  private static final int LAYOUT_INDEX_92 = 92;

  private static final int LAYOUT_INDEX_93 = 93;

  private static final int LAYOUT_INDEX_94 = 94;

  private static final int LAYOUT_INDEX_95 = 95;

  private static final int LAYOUT_INDEX_96 = 96;

  private static final int LAYOUT_INDEX_97 = 97;

  private static final int LAYOUT_INDEX_98 = 98;

  private static final int LAYOUT_INDEX_99 = 99;

  private static final int LAYOUT_INDEX_100 = 100;

  private static final int LAYOUT_INDEX_101 = 101;

  private static final int LAYOUT_INDEX_102 = 102;

  private static final int LAYOUT_INDEX_103 = 103;

  private static final int LAYOUT_INDEX_104 = 104;

  private static final int LAYOUT_INDEX_105 = 105;

  private static final int LAYOUT_INDEX_106 = 106;

  private static final int LAYOUT_INDEX_107 = 107;

  private static final int LAYOUT_INDEX_108 = 108;

  private static final int LAYOUT_INDEX_109 = 109;

  private static final int LAYOUT_INDEX_110 = 110;

  private static final int LAYOUT_INDEX_111 = 111;

  private static final int LAYOUT_INDEX_112 = 112;

  private static final int LAYOUT_INDEX_113 = 113;

  private static final int LAYOUT_INDEX_114 = 114;

  private static final int LAYOUT_INDEX_115 = 115;

  private static final int LAYOUT_INDEX_116 = 116;

  private static final int LAYOUT_INDEX_117 = 117;

  private static final int LAYOUT_INDEX_118 = 118;

  private static final int LAYOUT_INDEX_119 = 119;

  private static final int LAYOUT_INDEX_120 = 120;

  private static final int LAYOUT_INDEX_121 = 121;

  private static final int LAYOUT_INDEX_122 = 122;

  private static final int LAYOUT_INDEX_123 = 123;

  private static final int LAYOUT_INDEX_124 = 124;

  private static final int LAYOUT_INDEX_125 = 125;

  private static final int LAYOUT_INDEX_126 = 126;

  private static final int LAYOUT_INDEX_127 = 127;

  private static final int LAYOUT_INDEX_128 = 128;

  private static final int LAYOUT_INDEX_129 = 129;

  private static final int LAYOUT_INDEX_130 = 130;

  private static final int LAYOUT_INDEX_131 = 131;

  private static final int LAYOUT_INDEX_132 = 132;

  private static final int LAYOUT_INDEX_133 = 133;

  private static final int LAYOUT_INDEX_134 = 134;

  private static final int LAYOUT_INDEX_135 = 135;

  private static final int LAYOUT_INDEX_136 = 136;

  private static final int LAYOUT_INDEX_137 = 137;

  private static final int LAYOUT_INDEX_138 = 138;

  private static final int LAYOUT_INDEX_139 = 139;

  private static final int LAYOUT_INDEX_140 = 140;

  private static final int LAYOUT_INDEX_141 = 141;

  private static final int LAYOUT_INDEX_142 = 142;

  private static final int LAYOUT_INDEX_143 = 143;

  private static final int LAYOUT_INDEX_144 = 144;

  private static final int LAYOUT_INDEX_145 = 145;

  private static final int LAYOUT_INDEX_146 = 146;

  private static final int LAYOUT_INDEX_147 = 147;

  private static final int LAYOUT_INDEX_148 = 148;

  private static final int LAYOUT_INDEX_149 = 149;

  private static final int LAYOUT_INDEX_150 = 150;

  private static final int LAYOUT_INDEX_151 = 151;

  private static final int LAYOUT_INDEX_152 = 152;

  private static final int LAYOUT_INDEX_153 = 153;

  private static final int LAYOUT_INDEX_154 = 154;

  private static final int LAYOUT_INDEX_155 = 155;

  private static final int LAYOUT_INDEX_156 = 156;

  private static final int LAYOUT_INDEX_157 = 157;

  private static final int LAYOUT_INDEX_158 = 158;

  private static final int LAYOUT_INDEX_159 = 159;

  private static final int LAYOUT_INDEX_160 = 160;

  private static final int LAYOUT_INDEX_161 = 161;

  private static final int LAYOUT_INDEX_162 = 162;

  private static final int LAYOUT_INDEX_163 = 163;

  private static final int LAYOUT_INDEX_164 = 164;

  private static final int LAYOUT_INDEX_165 = 165;

  private static final int LAYOUT_INDEX_166 = 166;

  private static final int LAYOUT_INDEX_167 = 167;

  private static final int LAYOUT_INDEX_168 = 168;

  private static final int LAYOUT_INDEX_169 = 169;

  private static final int LAYOUT_INDEX_170 = 170;

  private static final int LAYOUT_INDEX_171 = 171;

  private static final int LAYOUT_INDEX_172 = 172;

  private static final int LAYOUT_INDEX_173 = 173;

  private static final int LAYOUT_INDEX_174 = 174;

  private static final int LAYOUT_INDEX_175 = 175;

  private static final int LAYOUT_INDEX_176 = 176;

  private static final int LAYOUT_INDEX_177 = 177;

  private static final int LAYOUT_INDEX_178 = 178;

  private static final int LAYOUT_INDEX_179 = 179;

  private static final int LAYOUT_INDEX_180 = 180;

  private static final int LAYOUT_INDEX_181 = 181;

  private static final int LAYOUT_INDEX_182 = 182;

  private static final int LAYOUT_INDEX_183 = 183;

  private static final int LAYOUT_INDEX_184 = 184;

  private static final int LAYOUT_INDEX_185 = 185;

  private static final int LAYOUT_INDEX_186 = 186;

  private static final int LAYOUT_INDEX_187 = 187;

  private static final int LAYOUT_INDEX_188 = 188;

  private static final int LAYOUT_INDEX_189 = 189;

  private static final int LAYOUT_INDEX_190 = 190;

  private static final int LAYOUT_INDEX_191 = 191;

  private static final int LAYOUT_INDEX_192 = 192;

  private static final int LAYOUT_INDEX_193 = 193;

  private static final int LAYOUT_INDEX_194 = 194;

  private static final int LAYOUT_INDEX_195 = 195;

  private static final int LAYOUT_INDEX_196 = 196;

  private static final int LAYOUT_INDEX_197 = 197;

  private static final int LAYOUT_INDEX_198 = 198;

  private static final int LAYOUT_INDEX_199 = 199;

  private static final int LAYOUT_INDEX_200 = 200;

  private static final int LAYOUT_INDEX_201 = 201;

  private static final int LAYOUT_INDEX_202 = 202;

  private static final int LAYOUT_INDEX_203 = 203;

  private static final int LAYOUT_INDEX_204 = 204;

  private static final int LAYOUT_INDEX_205 = 205;

  private static final int LAYOUT_INDEX_206 = 206;

  private static final int LAYOUT_INDEX_207 = 207;

  private static final int LAYOUT_INDEX_208 = 208;

  private static final int LAYOUT_INDEX_209 = 209;

  private static final int LAYOUT_INDEX_210 = 210;

  private static final int LAYOUT_INDEX_211 = 211;

  private static final int LAYOUT_INDEX_212 = 212;

  private static final int LAYOUT_INDEX_213 = 213;

  private static final int LAYOUT_INDEX_214 = 214;

  private static final int LAYOUT_INDEX_215 = 215;

  private static final int LAYOUT_INDEX_216 = 216;

  private static final int LAYOUT_INDEX_217 = 217;

  private static final int LAYOUT_INDEX_218 = 218;

  private static final int LAYOUT_INDEX_219 = 219;

  private static final int LAYOUT_INDEX_220 = 220;

  private static final int LAYOUT_INDEX_221 = 221;

  private static final int LAYOUT_INDEX_222 = 222;

  private static final int LAYOUT_INDEX_223 = 223;

  private static final int LAYOUT_INDEX_224 = 224;

  private static final int LAYOUT_INDEX_225 = 225;

  private static final int LAYOUT_INDEX_226 = 226;

  private static final int LAYOUT_INDEX_227 = 227;

  private static final int LAYOUT_INDEX_228 = 228;

  private static final int LAYOUT_INDEX_229 = 229;

  private static final int LAYOUT_INDEX_230 = 230;

  private static final int LAYOUT_INDEX_231 = 231;

  private static final int LAYOUT_INDEX_232 = 232;

  private static final int LAYOUT_INDEX_233 = 233;

  private static final int LAYOUT_INDEX_234 = 234;

  private static final int LAYOUT_INDEX_235 = 235;

  private static final int LAYOUT_INDEX_236 = 236;

  private static final int LAYOUT_INDEX_237 = 237;

  private static final int LAYOUT_INDEX_238 = 238;

  private static final int LAYOUT_INDEX_239 = 239;

  private static final int LAYOUT_INDEX_240 = 240;

  private static final int LAYOUT_INDEX_241 = 241;

  private static final int LAYOUT_INDEX_242 = 242;

  private static final int LAYOUT_INDEX_243 = 243;

  private static final int LAYOUT_INDEX_244 = 244;

  private static final int LAYOUT_INDEX_245 = 245;

  private static final int LAYOUT_INDEX_246 = 246;

  private static final int LAYOUT_INDEX_247 = 247;

  private static final int LAYOUT_INDEX_248 = 248;

  private static final int LAYOUT_INDEX_249 = 249;

  private static final int LAYOUT_INDEX_250 = 250;

  private static final int LAYOUT_INDEX_251 = 251;

  private static final int LAYOUT_INDEX_252 = 252;

  private static final int LAYOUT_INDEX_253 = 253;

  private static final int LAYOUT_INDEX_254 = 254;

  private static final int LAYOUT_INDEX_255 = 255;

  private static final int LAYOUT_INDEX_256 = 256;

  private static final int LAYOUT_INDEX_257 = 257;

  private static final int LAYOUT_INDEX_258 = 258;

  private static final int LAYOUT_INDEX_259 = 259;

  private static final int LAYOUT_INDEX_260 = 260;

  private static final int LAYOUT_INDEX_261 = 261;

  private static final int LAYOUT_INDEX_262 = 262;

  private static final int LAYOUT_INDEX_263 = 263;

  private static final int LAYOUT_INDEX_264 = 264;

  private static final int LAYOUT_INDEX_265 = 265;

  private static final int LAYOUT_INDEX_266 = 266;

  private static final int LAYOUT_INDEX_267 = 267;

  private static final int LAYOUT_INDEX_268 = 268;

  private static final int LAYOUT_INDEX_269 = 269;

  private static final int LAYOUT_INDEX_270 = 270;

  private static final int LAYOUT_INDEX_271 = 271;

  private static final int LAYOUT_INDEX_272 = 272;

  private static final int LAYOUT_INDEX_273 = 273;

  private static final int LAYOUT_INDEX_274 = 274;

  private static final int LAYOUT_INDEX_275 = 275;

  private static final int LAYOUT_INDEX_276 = 276;

  private static final int LAYOUT_INDEX_277 = 277;

  private static final int LAYOUT_INDEX_278 = 278;

  private static final int LAYOUT_INDEX_279 = 279;

  private static final int LAYOUT_INDEX_280 = 280;

  private static final int LAYOUT_INDEX_281 = 281;

  private static final int LAYOUT_INDEX_282 = 282;

  private static final int LAYOUT_INDEX_283 = 283;

  private static final int LAYOUT_INDEX_284 = 284;

  private static final int LAYOUT_INDEX_285 = 285;

  /**
   * This is the highest index. It equals the capacity passed to LAYOUT_ID_LOOKUP (286), since
   * indices 1 through 286 make 286 entries. When an index is added after this one, raise that
   * capacity along with it.
   */
  private static final int LAYOUT_INDEX_286 = 286;

  /**
   * The constructor argument is only an initial capacity, not a limit. SparseIntArray grows when
   * more keys are put, so a mismatch costs extra copying rather than failing. Keys are kept sorted
   * and searched by binary search, so a lookup takes O(log n) with no boxing of int keys or
   * values. As a static final field, the table is created once per class load and shared by every
   * instance of this mapper.
   */
  private static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(286);
}
