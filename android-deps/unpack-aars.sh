#!/usr/bin/env bash
# Unzips each AAR in target/aars: its classes (classes.jar and libs/*.jar) into target/classes, so this
# module's jar carries them; its res/ into target/aar-res/<name> with aapt v1's quirks mended; its
# manifest package into target/aar-packages.txt (aapt's --extra-packages).
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-res aar-tmp classes && mkdir -p aar-res aar-tmp classes
: > aar-packages.txt
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "aar-tmp/$name" && unzip -qo "$aar" -d "aar-tmp/$name"
  for jar in "aar-tmp/$name/classes.jar" "aar-tmp/$name"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d classes -x "META-INF/*" || [ $? = 1 ]; fi
  done
  # SmartRefreshLayout still names the support library: point it at AndroidX.
  case "$name" in refresh-*) python3 ../jetify.py classes/com/scwang ;; esac
  if [ -d "aar-tmp/$name/res" ] && [ -n "$(ls -A "aar-tmp/$name/res")" ]; then
    mv "aar-tmp/$name/res" "aar-res/$name"
    # aapt v1 wants ids declared as items in values files.
    { grep -rl '<id name=' "aar-res/$name" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)">[^<]*</id>#<item type="id" name="\1"/>#g'
    # aapt v1 wants an id declared before a layout points at it.
    find "aar-res/$name" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    # aapt v1 refuses an attr listed twice in one declare-styleable (constraintlayout has some).
    python3 - "aar-res/$name" <<'PY'
import glob, re, sys
for path in glob.glob(sys.argv[1] + '/values*/*.xml'):
    text = open(path, encoding='utf-8').read()
    def dedupe(block):
        seen = set()
        def keep(attr):
            name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return attr.group(0)
        return re.sub(r'\s*<attr name="[^"]+"\s*/>', keep, block.group(0))
    # nor one that gives a framework attr a format again.
    text2 = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    fixed = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text2, flags=re.S)
    if fixed != text:
        open(path, 'w', encoding='utf-8').write(fixed)
PY
  fi
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar-tmp/$name/AndroidManifest.xml" | head -1 >> aar-packages.txt
done
rm -rf aar-tmp
