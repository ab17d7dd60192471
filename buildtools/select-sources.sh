#!/usr/bin/env bash
# Copies src/main/java into the build's source folder ($1), leaving out what buildtools/not-built.txt
# lists: one path a line, relative to src/main/java; a path ending in "/" leaves out its whole folder.
set -euo pipefail
top="$(cd "$(dirname "$0")/.." && pwd)"
out="$1"
rm -rf "$out" && mkdir -p "$out"
cd "$top/src/main/java"
{ grep -vE '^\s*(#|$)' "$top/buildtools/not-built.txt" || true; } > "$out.patterns"
find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort \
  | awk 'NR==FNR { p[++n] = $0; next }
         { for (i = 1; i <= n; i++)
             if ($0 == p[i] || (substr(p[i], length(p[i])) == "/" && index($0, p[i]) == 1)) next
           print }' "$out.patterns" - > "$out.list"
tar -cf - -T "$out.list" | tar -C "$out" -xf -
echo "select-sources: $(wc -l < "$out.list") files built, $(wc -l < "$out.patterns") entries left out"
