#!/usr/bin/env python3
"""Build step run by Maven (generate-sources) in place of the Android Gradle plugin.

1. Links every source of src/main/java that excluded-sources.txt does not name into
   target/generated-sources/src, the folder kotlinc and javac compile.
2. Unpacks the AARs that maven-dependency-plugin copied to target/aars: classes of main AARs go
   to target/classes, of test-only AARs to target/test-classes (any other .class there is from an
   earlier build and is deleted, so sources taken out of the build leave nothing behind); resources
   are made readable by Debian's aapt (v1).
3. Runs aapt over the manifest, src/main/res, the AAR resources and the assets (src/main/assets merged
   with the main AARs' assets in target/merged-assets): it writes the
   resource package Robolectric loads (target/resources.ap_) and the symbol table (target/r-txt).
4. Writes R for the app (and AppResources, the same table under the code's second name) and one R
   per library package, with the values of the app's table. tools/r-aliases.txt lists names the code
   gives to a resource that stands under another name (`type.alias = name`): both get one id.
   tools/r-packages.txt names the R classes of bundled modules that the code imports, with their
   symbols, written from the same table.
5. Writes com/android/tools/test_config.properties for Robolectric.
Usage: prepare_android.py <app package> <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, "target")
PKG, FRAMEWORK = sys.argv[1], sys.argv[2]


def read_excluded():
    out = set()
    path = os.path.join(ROOT, "excluded-sources.txt")
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line:
                out.add(line)
    return out


def link_sources():
    dst_root = os.path.join(T, "generated-sources", "src")
    shutil.rmtree(dst_root, ignore_errors=True)
    excluded = read_excluded()
    src_root = os.path.join(ROOT, "src", "main", "java")
    for d, _, files in os.walk(src_root):
        for f in files:
            if not (f.endswith(".java") or f.endswith(".kt")):
                continue
            full = os.path.join(d, f)
            rel = os.path.relpath(full, ROOT)
            if rel in excluded:
                continue
            dst = os.path.join(dst_root, os.path.relpath(full, src_root))
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(full, dst)


def find_aars(folder):
    found = {}
    for d, _, files in os.walk(folder):
        for f in files:
            if f.endswith(".aar"):
                found[f[:-4]] = os.path.join(d, f)
    return found


def extract_jar(jar, dest):
    names = []
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith("/") or n == "META-INF/MANIFEST.MF" or n.endswith("module-info.class"):
                continue
            names.append(n)
            target = os.path.join(dest, n)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with z.open(n) as src, open(target, "wb") as out:
                shutil.copyfileobj(src, out)
    return names


def unpack_aars():
    main = find_aars(os.path.join(T, "aars", "main"))
    everything = find_aars(os.path.join(T, "aars", "all"))
    unpacked = os.path.join(T, "aar-unpacked")
    result = []
    for name, aar in sorted(everything.items()):
        dest = os.path.join(unpacked, name)
        if not os.path.exists(os.path.join(dest, ".done")):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            open(os.path.join(dest, ".done"), "w").close()
        is_main = name in main
        classes_dir = os.path.join(T, "classes" if is_main else "test-classes")
        stamp = os.path.join(classes_dir, ".aar2-" + name)
        if not os.path.exists(stamp):
            names = []
            jars = [os.path.join(dest, "classes.jar")]
            libs = os.path.join(dest, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    names += extract_jar(jar, classes_dir)
            os.makedirs(classes_dir, exist_ok=True)
            with open(stamp, "w") as f:
                f.write("\n".join(names))
        if is_main:
            result.append((name, dest))
    return result


def drop_stale_classes():
    """Deletes compiled classes whose sources left the build: every .class that no AAR brought."""
    for folder in ("classes", "test-classes"):
        classes_dir = os.path.join(T, folder)
        if not os.path.isdir(classes_dir):
            continue
        keep = set()
        for stamp in os.listdir(classes_dir):
            if stamp.startswith(".aar2-"):
                keep.update(open(os.path.join(classes_dir, stamp), encoding="utf-8").read().split("\n"))
        for d, _, files in os.walk(classes_dir):
            for f in files:
                path = os.path.join(d, f)
                if f.endswith(".class") and os.path.relpath(path, classes_dir) not in keep:
                    os.remove(path)


VERSIONED = re.compile(r"-v(\d+)$")


def fix_resources(name, dest):
    """Copies an AAR's res folder into a form aapt v1 accepts."""
    src = os.path.join(dest, "res")
    if not os.path.isdir(src):
        return None
    out = os.path.join(T, "aar-res", name)
    if os.path.exists(os.path.join(out, ".done")):
        return out
    shutil.rmtree(out, ignore_errors=True)
    for folder in os.listdir(src):
        m = VERSIONED.search(folder)
        if m and int(m.group(1)) >= 30:
            continue
        for f in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, f)
            target = os.path.join(out, folder, f)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            if not f.endswith(".xml"):
                shutil.copy(path, target)
                continue
            text = open(path, encoding="utf-8").read()
            if folder.startswith("values"):
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
                text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
                text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
                text = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', "", text)
                text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)
                text = re.sub(r'\s*<attr format="float" name="lStar"\s*/>', "", text)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s*android:lStar="[^"]*"', "", text)
            open(target, "w", encoding="utf-8").write(text)
    if not os.path.isdir(out):
        return None
    open(os.path.join(out, ".done"), "w").close()
    return out


def manifest_package(dest):
    path = os.path.join(dest, "AndroidManifest.xml")
    if not os.path.exists(path):
        return None
    m = re.search(r'package="([^"]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def merge_assets(libs):
    """The app's assets, then each main AAR's assets where the app has no file of that name."""
    out = os.path.join(T, "merged-assets")
    shutil.rmtree(out, ignore_errors=True)
    app_assets = os.path.join(ROOT, "src", "main", "assets")
    for src in [app_assets] + [os.path.join(dest, "assets") for _, dest in libs]:
        if os.path.isdir(src):
            shutil.copytree(src, out, dirs_exist_ok=True, copy_function=lambda a, b: os.path.exists(b) or shutil.copy2(a, b))
    return out if os.path.isdir(out) else None


def run_aapt(res_dirs, assets):
    rtxt = os.path.join(T, "r-txt")
    jdir = os.path.join(T, "aapt-java")
    os.makedirs(rtxt, exist_ok=True)
    os.makedirs(jdir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml")]
    app_res = os.path.join(ROOT, "src", "main", "res")
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for d in res_dirs:
        cmd += ["-S", d]
    if assets:
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", jdir, "-F", os.path.join(T, "resources.ap_"),
            "--custom-package", PKG, "--output-text-symbols", rtxt]
    subprocess.run(cmd, check=True)
    return os.path.join(rtxt, "R.txt")


def parse_rtxt(path):
    """[(kind, type, name, value)] in file order."""
    rows = []
    if not os.path.exists(path):
        return rows
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            rows.append(tuple(parts))
    return rows


def read_aliases():
    aliases = []
    path = os.path.join(ROOT, "tools", "r-aliases.txt")
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            line = line.split("#", 1)[0].strip()
            if line:
                left, right = [s.strip() for s in line.split("=")]
                rtype, alias = left.split(".", 1)
                aliases.append((rtype, alias, right))
    return aliases


def read_packages():
    """tools/r-packages.txt: `package.Class type.name ...`, the R class of a bundled module that
    the code imports; it gets those symbols with the values of the app's table."""
    out = []
    path = os.path.join(ROOT, "tools", "r-packages.txt")
    if os.path.exists(path):
        for line in open(path, encoding="utf-8"):
            parts = line.split("#", 1)[0].split()
            if parts:
                out.append((parts[0], [p.split(".", 1) for p in parts[1:]]))
    return out


def write_r(package, cls, rows, values, final=True):
    by_type = {}
    for kind, rtype, name, value in rows:
        by_type.setdefault(rtype, {})[name] = (kind, values.get((rtype, name), (kind, value))[1])
    mod = "public static final " if final else "public static "
    lines = ["/* Written by tools/prepare_android.py from aapt's symbol table. */",
             "package %s;" % package, "", "public final class %s {" % cls]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for name, (kind, value) in by_type[rtype].items():
            value = value.strip()
            if kind == "int[]":
                lines.append("    %sint[] %s = %s;" % (mod, name, value))
            else:
                lines.append("    %sint %s = %s;" % (mod, name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(T, "generated-sources", "r", *package.split("."), cls + ".java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w", encoding="utf-8").write("\n".join(lines) + "\n")


def write_r_classes(app_rtxt, libs):
    shutil.rmtree(os.path.join(T, "generated-sources", "r"), ignore_errors=True)
    app_rows = parse_rtxt(app_rtxt)
    values = {(t, n): (k, v) for k, t, n, v in app_rows}
    for rtype, alias, target in read_aliases():
        kind, value = values[(rtype, target)]
        values[(rtype, alias)] = (kind, value)
        if not any(t == rtype and n == alias for _, t, n, _ in app_rows):
            app_rows.append((kind, rtype, alias, value))
    write_r(PKG, "R", app_rows, values)
    write_r(PKG, "AppResources", app_rows, values)
    for name, symbols in read_packages():
        package, cls = name.rsplit(".", 1)
        rows = [(values[(t, n)][0], t, n, values[(t, n)][1]) for t, n in symbols]
        write_r(package, cls, rows, values, final=False)
    per_package = {}
    for name, dest in libs:
        package = manifest_package(dest)
        if not package or package == PKG:
            continue
        per_package.setdefault(package, []).extend(parse_rtxt(os.path.join(dest, "R.txt")))
    for package, rows in per_package.items():
        seen, unique = set(), []
        for row in rows:
            if (row[1], row[2]) not in seen:
                seen.add((row[1], row[2]))
                unique.append(row)
        write_r(package, "R", unique, values, final=False)


def write_test_config():
    folder = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_merged_assets=%s\n" % os.path.join(T, "merged-assets"))
        f.write("android_resource_apk=%s\n" % os.path.join(T, "resources.ap_"))
        f.write("android_custom_package=%s\n" % PKG)


def main():
    link_sources()
    libs = unpack_aars()
    drop_stale_classes()
    res_dirs = [d for d in (fix_resources(n, p) for n, p in libs) if d]
    app_rtxt = run_aapt(res_dirs, merge_assets(libs))
    write_r_classes(app_rtxt, libs)
    write_test_config()


if __name__ == "__main__":
    main()
