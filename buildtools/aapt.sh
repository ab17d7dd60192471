#!/usr/bin/env bash
# Makes R (for the app package, every AAR's package and every package whose R the code imports) and
# the resource package Robolectric loads, with Debian's aapt v1 against its framework-res.apk.
# Args: android-deps/target, generated R folder, output .ap_ file.
set -euo pipefail
top="$(cd "$(dirname "$0")/.." && pwd)"
deps="$1"; gen="$2"; apk="$3"
rm -rf "$gen" "$gen-res" && mkdir -p "$gen" "$(dirname "$apk")"
# A copy of src/main/res with values/public.xml, which keeps the numeric ids that the code's tables name.
cp -r "$top/src/main/res" "$gen-res"
python3 "$top/buildtools/public-xml.py" "$gen-res"
res_args=(-S "$gen-res")
for d in "$deps"/aar-res/*; do res_args+=(-S "$d"); done
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$top/src/main/AndroidManifest.xml" | head -1)
extra=$( { cat "$deps/aar-packages.txt"
           grep -rhoE '^import [a-zA-Z0-9_.]+\.R( as [A-Za-z0-9_]+)?$' "$top/src/main/java" "$top/stubs" | sed -E 's/^import (.*)\.R( as .*)?$/\1/'
         } | grep -vxF "$app_pkg" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" --extra-packages "$extra"
