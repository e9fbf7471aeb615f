#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

1. Copies the sources (src/main/java and stubs/lib) into target/src, less the files of the pom's exclude list.
2. Unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (test AARs into target/test-classes),
   so that kotlinc, javac and Surefire see them.
3. Makes R and the resource apk with Debian's aapt v1 from src/main/res and the AARs' res, after rewriting
   the parts of the AARs' res that aapt v1 cannot read (only the extracted copies).
4. Writes the test_config.properties that Robolectric's binary resource mode reads.
Usage: build/prepare.py <framework-res.apk> [excluded path relative to src/main/java ...]
"""
import glob, os, re, shutil, subprocess, sys, zipfile

T = 'target'
APP_R = 'nl.rendalio.bliss.presentation'
LSTAR = '0x01010647'


def copy_sources(excludes):
    out = os.path.join(T, 'src')
    shutil.rmtree(out, ignore_errors=True)
    for base in ('src/main/java', 'stubs/lib'):
        for d, _, files in os.walk(base):
            for f in files:
                rel = os.path.relpath(os.path.join(d, f), base)
                if rel in excludes or any(rel.startswith(e.rstrip('/') + '/') for e in excludes):
                    continue
                dst = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(os.path.join(d, f), dst)


def unpack_classes(aars, dest):
    stamp = os.path.join(dest, '.aars-' + str(abs(hash(tuple(sorted(os.path.basename(a) for a in aars))))))
    if os.path.exists(stamp):
        return
    os.makedirs(dest, exist_ok=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    with z.open(name) as jar, zipfile.ZipFile(jar) as j:
                        for e in j.infolist():
                            if not e.is_dir() and not e.filename.startswith('META-INF/') or e.filename.endswith('.kotlin_module'):
                                j.extract(e, dest)
    open(stamp, 'w').close()


def inline_macros(text, macros):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    return re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)


def drop_android_attr_format(m):
    tag = m.group(0)
    return re.sub(r'\s+format="[^"]*"', '', tag) if 'name="android:' in tag else tag


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\s[^>]*>', drop_android_attr_format, text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
    return text


def extract_res(aars):
    dirs, packages = [], []
    base = os.path.join(T, 'aar-res')
    shutil.rmtree(base, ignore_errors=True)
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            if 'R.txt' in names and z.read('R.txt').strip():
                m = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml'))
                if m:
                    packages.append(m.group(1).decode())
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if not res:
                continue
            out = os.path.join(base, os.path.basename(aar)[:-4])
            macros = {}
            for n in res:
                if n.split('/')[1].startswith('values'):
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode('utf-8')))
            for n in res:
                folder = n.split('/')[1]
                v = re.search(r'-v(\d+)(?:-|$)', folder)
                if v and int(v.group(1)) > 29:
                    continue
                data = z.read(n)
                if n.endswith('.xml'):
                    text = inline_macros(data.decode('utf-8'), macros)
                    text = rewrite_values(text) if folder.startswith('values') else text.replace('"@id/', '"@+id/')
                    data = text.encode('utf-8')
                dst = os.path.join(out, n)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                with open(dst, 'wb') as f:
                    f.write(data)
            dirs.append(os.path.join(out, 'res'))
    return dirs, sorted(set(packages) - {APP_R})


def put_back_lstar(gen):
    """aapt v1 knows no android:lStar: put it back into ColorStateListItem with its real id."""
    for path in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(path).read()
        m = re.search(r'(public static final int\[\] ColorStateListItem\s*=\s*\{)([^}]*)(\};)', text)
        if not m:
            continue
        ids = [s.strip() for s in m.group(2).split(',') if s.strip()]
        pos = sum(1 for i in ids if int(i, 16) < int(LSTAR, 16))
        ids.insert(pos, LSTAR)
        text = text[:m.start(2)] + ', '.join(ids) + text[m.end(2):]

        def shift(f):
            i = int(f.group(2))
            return f.group(1) + str(i + 1 if i >= pos else i) + ';'
        text = re.sub(r'(public static final int ColorStateListItem_\w+\s*=\s*)(\d+);', shift, text)
        text = re.sub(r'public static final int ColorStateListItem_alpha\s*=',
                      'public static final int ColorStateListItem_android_lStar=%d;\n        '
                      'public static final int ColorStateListItem_alpha =' % pos, text, count=1)
        open(path, 'w').write(text)


def main():
    framework, excludes = sys.argv[1], set(sys.argv[2:])
    copy_sources(excludes)
    main_aars = sorted(glob.glob(os.path.join(T, 'aars/main/*.aar')))
    names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(T, 'aars/test/*.aar'))) if os.path.basename(a) not in names]
    unpack_classes(main_aars, os.path.join(T, 'classes'))
    unpack_classes(test_aars, os.path.join(T, 'test-classes'))
    res_dirs, packages = extract_res(main_aars)
    gen = os.path.join(T, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--extra-packages', ':'.join(packages), '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res']
    for d in res_dirs:
        cmd += ['-S', d]
    cmd += ['-I', framework, '-J', gen, '--custom-package', APP_R, '--min-sdk-version', '24',
            '--target-sdk-version', '34', '-F', os.path.join(T, 'resources.ap_')]
    subprocess.run(cmd, check=True)
    put_back_lstar(gen)
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' % (
            os.path.abspath('src/main/AndroidManifest.xml'), os.path.abspath(os.path.join(T, 'resources.ap_')), APP_R))


if __name__ == '__main__':
    main()
