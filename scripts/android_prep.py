#!/usr/bin/env python3
"""Android steps of the Maven build that the Android Gradle plugin would do (run by the pom in generate-sources).

1. Unpacks each AAR that maven-dependency-plugin copied to target/aar/{main,test}: its classes go into
   target/classes (test AARs: target/test-classes), where kotlinc, javac and surefire find them.
2. Lays the compiled source tree target/generated-sources/main: every file of src/main/java except those
   that left-out.txt names (a path, or a folder ending in /).
3. Links the resources with Debian's aapt2 against framework-res.apk: target/resources.ap_ (read by Robolectric),
   R for the app and its modules (cn.com.cynoro.tool, cn.com.cynoro.log), and an R for each AAR package
   with the symbols of its own R.txt.
4. Writes com/android/tools/test_config.properties, which tells Robolectric where the manifest and resources are.
"""
import hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "cn.com.cynoro.iot.light"
MODULE_PACKAGES = ["cn.com.cynoro.tool", "cn.com.cynoro.log"]


def run(*cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return p.stdout


def unpack_aars(kind, classes):
    src = os.path.join(T, "aar", kind)
    aars = sorted(f for f in os.listdir(src) if f.endswith(".aar")) if os.path.isdir(src) else []
    digest = hashlib.sha1("\n".join(aars).encode()).hexdigest()
    stamp = os.path.join(src, "x", ".set")
    if not os.path.exists(stamp) or open(stamp).read() != digest:
        for d in (os.path.join(src, "x"), classes):
            shutil.rmtree(d, ignore_errors=True)
        os.makedirs(os.path.join(src, "x"))
        for aar in aars:
            out = os.path.join(src, "x", aar[:-4])
            with zipfile.ZipFile(os.path.join(src, aar)) as z:
                z.extractall(out)
            libs = os.path.join(out, "libs")
            for jar in ["classes.jar"] + ["libs/" + j for j in (sorted(os.listdir(libs)) if os.path.isdir(libs) else [])]:
                if os.path.exists(os.path.join(out, jar)):
                    with zipfile.ZipFile(os.path.join(out, jar)) as z:
                        z.extractall(classes)
        open(stamp, "w").write(digest)
    return [os.path.join(src, "x", a[:-4]) for a in aars]


def lay_sources():
    left_out = [l.strip() for l in open(os.path.join(ROOT, "left-out.txt")) if l.strip() and not l.startswith("#")]
    base = os.path.join(ROOT, "src", "main", "java")
    dest = os.path.join(T, "generated-sources", "main")
    shutil.rmtree(dest, ignore_errors=True)
    for d, _, files in os.walk(base):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), base)
            if any(rel == p or (p.endswith("/") and rel.startswith(p)) for p in left_out):
                continue
            os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
            os.symlink(os.path.join(d, f), os.path.join(dest, rel))


def symbols(path):
    """R.txt -> {(type, name): line}"""
    out = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) >= 3:
            out[(parts[1], parts[2])] = line.rstrip("\n")
    return out


def write_r(package, wanted, final, dest):
    by_type = {}
    for key in wanted:
        if key in final:
            by_type.setdefault(key[0], []).append(final[key])
    if not by_type:
        return
    lines = ["package %s;" % package, "", "public final class R {"]
    for typ in sorted(by_type):
        lines.append("  public static final class %s {" % typ)
        for line in sorted(by_type[typ]):
            jtype, _, name, value = line.split(None, 3)
            lines.append("    public static final %s %s = %s;" % (jtype, name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(dest, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")


def link(aars):
    work = os.path.join(T, "res")
    os.makedirs(work, exist_ok=True)
    flats = []
    for aar in aars:
        if os.path.isdir(os.path.join(aar, "res")) and os.listdir(os.path.join(aar, "res")):
            z = os.path.join(work, os.path.basename(aar) + ".zip")
            if not os.path.exists(z):
                run("aapt2", "compile", "--dir", os.path.join(aar, "res"), "-o", z)
            flats.append(z)
    app = os.path.join(work, "app.zip")
    run("aapt2", "compile", "--dir", os.path.join(ROOT, "src", "main", "res"), "-o", app)
    rdir = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ["aapt2", "link", "-o", os.path.join(T, "resources.ap_"), "-I", FRAMEWORK,
           "--manifest", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "--auto-add-overlay",
           "--java", rdir, "--extra-packages", ":".join(MODULE_PACKAGES),
           "--output-text-symbols", os.path.join(work, "R.txt")]
    if os.path.isdir(os.path.join(ROOT, "src", "main", "assets")):
        cmd += ["-A", os.path.join(ROOT, "src", "main", "assets")]
    for z in flats + [app]:
        cmd += ["-R", z]
    run(*cmd)
    final = symbols(os.path.join(work, "R.txt"))
    for aar in aars:
        rtxt, manifest = os.path.join(aar, "R.txt"), os.path.join(aar, "AndroidManifest.xml")
        if os.path.exists(rtxt) and os.path.exists(manifest):
            package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
            write_r(package, symbols(rtxt), final, rdir)


def test_config():
    d = os.path.join(T, "generated-test-resources", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "test_config.properties"), "w").write(
        "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
            os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), os.path.join(T, "resources.ap_"), APP_PACKAGE))


if __name__ == "__main__":
    main_aars = unpack_aars("main", os.path.join(T, "classes"))
    unpack_aars("test", os.path.join(T, "test-classes"))
    lay_sources()
    link(main_aars)
    test_config()
