#!/usr/bin/env python3
"""Build step (called by pom.xml): unpacks the AARs of the closure, puts their classes on the
class path, makes their resources readable for Debian's aapt 1 and packages them with
src/main/res into target/resources.ap_, writing one full R for every package that imports it.

usage: tools/aapt.py <target dir>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

TARGET = os.path.abspath(sys.argv[1])
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# Packages the project imports R from (R$ files, and R imports in the sources).
APP_PACKAGE = "pdb.app"
FRACTIONS = set()


def unpack(aar, out):
    stamp = os.path.join(out, ".stamp")
    if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar)):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        open(stamp, "w").close()
    # target/classes is emptied before every build (no class of a file now out of the build may
    # linger), so the AAR classes go in every time.
    classes = os.path.join(TARGET, "classes")
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    # Kotlin finds a library's top-level functions through its .kotlin_module.
                    if n.startswith("META-INF/") and not n.startswith("META-INF/services/") \
                            and not n.endswith(".kotlin_module"):
                        continue
                    z.extract(n, classes)


def read_macros(res_dirs):
    """Material's @macro/ values, and the percentage dimens (which aapt 1 reads as fractions)."""
    macros = {}
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, "values*", "*.xml")):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2).strip()
            for m in re.finditer(r'<dimen name="([^"]+)">-?[\d.]+%p?</dimen>', open(f, encoding="utf-8").read()):
                FRACTIONS.add(m.group(1))
    return macros


def fix_text(path, text, macros):
    """The rewrites aapt 1 needs to read resources made for aapt 2 and newer APIs."""
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
    for _ in range(3):
        text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    text = re.sub(r"@dimen/([\w.]+)", lambda m: ("@fraction/" if m.group(1) in FRACTIONS else "@dimen/") + m.group(1), text)
    if "/values" in path:
        text = re.sub(r"<id name=", '<item type="id" name=', text)
        text = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r"\1/>", text)
        text = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*>',
                      lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
        text = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
        text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>',
                      r'<item name="\1" type="fraction">\2</item>', text)
    if "/layout" in path:
        text = text.replace('"@id/', '"@+id/')
    return text


def fix_res(src, dst, macros):
    shutil.rmtree(dst, ignore_errors=True)
    for sub in sorted(os.listdir(src)):
        if re.search(r"-v3\d", sub):
            continue
        for f in glob.glob(os.path.join(src, sub, "*")):
            out = os.path.join(dst, sub, os.path.basename(f))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if f.endswith(".xml"):
                text = fix_text(f, open(f, encoding="utf-8").read(), macros)
                open(out, "w", encoding="utf-8").write(text)
            else:
                shutil.copy(f, out)


def main():
    aar_root = os.path.join(TARGET, "aar")
    res_root = os.path.join(TARGET, "aar-res")
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(aar_root, name)
        unpack(aar, out)
        rtxt = os.path.join(out, "R.txt")
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read())
            packages.append(pkg.group(1))
        if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
    macros = read_macros(res_dirs)
    fixed = []
    for d in res_dirs:
        dst = os.path.join(res_root, os.path.basename(os.path.dirname(d)))
        fix_res(d, dst, macros)
        fixed.append(dst)

    for src in glob.glob(os.path.join(ROOT, "src", "main", "java", "**", "R$*.java"), recursive=True):
        packages.append(os.path.relpath(os.path.dirname(src), os.path.join(ROOT, "src", "main", "java")).replace(os.sep, "."))
    for src in glob.glob(os.path.join(ROOT, "src", "main", "java", "**", "*.*"), recursive=True):
        for m in re.finditer(r"^import ([\w.]+)\.R\b", open(src, encoding="utf-8").read(), re.M):
            packages.append(m.group(1))
    packages = sorted(set(packages) - {APP_PACKAGE})

    gen = os.path.join(TARGET, "generated-sources", "aapt")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in fixed:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "--custom-package", APP_PACKAGE, "--extra-packages", ":".join(packages),
            "-J", gen, "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    # androidx.core reads ColorStateListItem_android_lStar, whose attr framework-res (API 29) lacks.
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(r, encoding="utf-8").read()
        text = re.sub(r"(\n(\s*)public static (final )?int ColorStateListItem_lStar = (\w+);)",
                      r"\1\n\2public static \3int ColorStateListItem_android_lStar = \4;", text)
        open(r, "w", encoding="utf-8").write(text)


if __name__ == "__main__":
    main()
