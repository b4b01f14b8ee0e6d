#!/usr/bin/env python3
"""Make src/main/assets/kangxi.zip: one entry, kangxi.dll, a small sample SQLite DB.

Run from the project root: python3 tools/make_sample_db.py
Needs openssl (DES, legacy provider) for Split_Pinyin. Schema: the tables and columns the app queries (README).
"""
import os, sqlite3, subprocess, tempfile, unicodedata, zipfile

OUT = "src/main/assets/kangxi.zip"
KEY, IV = b"YOUR_SALT"[:8], b"12345678"  # HistoryStore.salt, DesCipher IV
BLANK = "-"  # value of the one Word_Info column named "" (read six times)

# radical: (BushouID = Kangxi radical number, strokes, chapter of the Kangxi dictionary)
RADICALS = {"一": (1, 1, "子集上"), "丨": (2, 1, "子集上"), "日": (72, 4, "辰集上"),
            "火": (86, 4, "巳集中"), "里": (166, 7, "酉集下"), "金": (167, 8, "戌集上"),
            "音": (180, 9, "戌集下"), "頁": (181, 9, "戌集下")}

# char radical strokes readings components component-readings cangjie stroke-order
# simplified wuxing forms(S_Xingming) explanation
WORDS = """\
一|一|1|yī|||M|1|一|土|一|《唐韻》於悉切。《說文》惟初太始，道立於一，造分天地，化成萬物。
中|丨|4|zhōng|||L|2512|中|火|中|《唐韻》陟弓切。《說文》內也。
景|日|12|jǐng yǐng|日京|rì jīng|AYRF|251141251234|景|木|景|《唐韻》居影切。《說文》光也。
照|火|13|zhào|昭灬|zhāo huǒ|ASRF|2511532514444|照|火|照|《唐韻》之少切。《說文》明也。
重|里|9|zhòng chóng|||HJWG|312511211|重|金|重|《唐韻》柱用切。《說文》厚也。
鐘|金|20|zhōng|金童|jīn tóng|CYTG|34112431414312511211|钟|金|鐘,钟,鍾|《唐韻》職容切。《說文》樂鐘也。
音|音|9|yīn|立日|lì rì|YTA|414312511|音|土|音|《唐韻》於今切。《說文》聲也。
頁|頁|9|yè xié|||MBUC|132511134|页|土|頁,页|《唐韻》胡結切。《說文》頭也。
頂|頁|11|dǐng|丁頁|dīng yè|MNMBC|12132511134|顶|火|頂,顶|《唐韻》都挺切。《說文》顚也。
順|頁|12|shùn|川頁|chuān yè|LLMBC|322132511134|顺|金|順,顺|《唐韻》食閏切。《說文》理也。
題|頁|18|tí|是頁|shì yè|AOMBC|251112134132511134|题|火|題,题|《唐韻》杜兮切。《說文》頟也。
顥|頁|21|hào|景頁|jǐng yè|AFMBC|251141251234132511134|颢|水|顥,颢|《唐韻》胡老切。《說文》白皃。
韻|音|19|yùn|音員|yīn yuán|YARBC|4143125112512511134|韵|土|韻,韵|《唐韻》王問切。《說文》和也。
"""


def hexs(s):  # HexCodec.encodeHex: UTF-8 bytes, upper-case hex
    return s.encode("utf-8").hex().upper()


def openssl_des(data, decrypt=False):
    cmd = ["openssl", "enc", "-des-cbc", "-K", KEY.hex(), "-iv", IV.hex(),
           "-provider", "legacy", "-provider", "default"] + (["-d"] if decrypt else [])
    return subprocess.run(cmd, input=data, capture_output=True, check=True).stdout


def des_hex(text):  # what DesCipher.desDecrypt(HistoryStore.salt, ...) reads back
    out = openssl_des(text.encode("utf-8")).hex().upper()
    assert openssl_des(bytes.fromhex(out), True).decode("utf-8") == text
    return out


def toneless(p):
    return "".join(c for c in unicodedata.normalize("NFD", p) if not unicodedata.combining(c))


def build(path):
    db = sqlite3.connect(path)
    db.executescript("""
    PRAGMA page_size = 1024;
    PRAGMA journal_mode = DELETE;
    PRAGMA user_version = 1;
    CREATE TABLE android_metadata (locale TEXT);
    INSERT INTO android_metadata VALUES ('zh_CN');
    CREATE TABLE Index_Bushou (BushouID INTEGER PRIMARY KEY, Bushou TEXT, Bihua INTEGER);
    CREATE TABLE Word_Bushou (WordID INTEGER PRIMARY KEY, Word TEXT, Pinyin TEXT,
      Bihua INTEGER, BushouID INTEGER);
    CREATE TABLE Index_Pinyin (PinyinID INTEGER PRIMARY KEY, Pinyin TEXT);
    CREATE TABLE Word_Pinyin (WordID INTEGER, Word TEXT, Pinyin TEXT, Bihua INTEGER,
      PinyinID INTEGER);
    CREATE TABLE Word_Info (WordID INTEGER PRIMARY KEY, Word TEXT, ZI_Fanti TEXT,
      ZI_Jianti TEXT, "" TEXT NOT NULL, S_Wuxing TEXT, S_Jixiong TEXT, S_Xingming TEXT,
      I_Cangjie TEXT, Split_Word TEXT, Split_Pinyin TEXT, B_Write TEXT, TheUnicode TEXT,
      Chapter TEXT, Explanation TEXT);
    """)
    for r, (rid, n, _) in RADICALS.items():
        db.execute("INSERT INTO Index_Bushou VALUES (?,?,?)", (rid, r, n))
    syllables = {}
    for wid, line in enumerate(WORDS.splitlines(), 1):
        (c, rad, n, reads, split, split_py, cj, order, jt, wx, forms, expl) = line.split("|")
        n = int(n)
        assert len(order) == n, c
        rid, _, part = RADICALS[rad]
        db.execute("INSERT INTO Word_Bushou VALUES (?,?,?,?,?)", (wid, hexs(c), reads, n, rid))
        for p in reads.split():
            pid = syllables.setdefault(toneless(p), len(syllables) + 1)
            db.execute("INSERT INTO Word_Pinyin VALUES (?,?,?,?,?)", (wid, hexs(c), p, n, pid))
        db.execute('INSERT INTO Word_Info VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)',
                   (wid, hexs(c), c, jt, BLANK, wx, "吉", forms, cj,
                    hexs(split) if split else None, des_hex(split_py) if split else None,
                    order, "%X" % ord(c), "%s %s部" % (part, rad), expl))
    for s, pid in syllables.items():
        db.execute("INSERT INTO Index_Pinyin VALUES (?,?)", (pid, s))
    db.commit()
    db.execute("VACUUM")
    db.close()


def main():
    with tempfile.TemporaryDirectory() as tmp:
        path = os.path.join(tmp, "kangxi.dll")
        build(path)
        assert os.listdir(tmp) == ["kangxi.dll"]  # no -journal / -wal left
        info = zipfile.ZipInfo("kangxi.dll", date_time=(2014, 1, 1, 0, 0, 0))
        info.compress_type = zipfile.ZIP_DEFLATED
        os.makedirs(os.path.dirname(OUT), exist_ok=True)
        with zipfile.ZipFile(OUT, "w") as z, open(path, "rb") as f:
            z.writestr(info, f.read(), compresslevel=9)
    print(OUT, os.path.getsize(OUT), "bytes")


if __name__ == "__main__":
    main()
