#!/usr/bin/env bash
# Writes OUT/values/public.xml and OUT/values/ids.xml, which pin each resource under src/main/res
# to the id that the given src/main/java/com/belretra/xiaofeiduan/R.java holds, so that aapt's
# numbering is R.java's. aapt reads OUT as a second resource folder.
set -eu
shopt -s nullglob
out=$1
res=src/main/res
r=src/main/java/com/belretra/xiaofeiduan/R.java
mkdir -p "$out/values" "$out/../aapt-gen"

# "type name value" for every int in R.java
awk '/public static final class/ {t=$5} /public static final int [A-Za-z0-9_]+=0x/ {
  split($5, kv, "="); sub(/;.*/, "", kv[2]); print t, kv[1], kv[2] }' "$r" > "$out/r.txt"

# "type name" for every resource the project writes
{
  for d in "$res"/*/; do
    t=$(basename "$d"); t=${t%%-*}
    [ "$t" = values ] && continue
    for f in "$d"*; do [ -f "$f" ] && n=$(basename "$f") && echo "$t ${n%%.*}"; done
  done
  cat /dev/null "$res"/values*/*.xml | tr '\n' ' ' | grep -oE '<(string|color|dimen|style|string-array|integer-array|array|attr|integer|bool|item type="[a-z]+") [^>]*name="[^"]+"' |
    sed -E 's/<item type="([a-z]+)"/<\1/; s/<(string|integer)-array/<array/; s/^<([a-z]+) .*name="([^"]+)"/\1 \2/'
} | sort -u > "$out/have.txt"

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk 'FILENAME == ARGV[1] { have[$1 " " $2] = 1; next }
       $1 == "id" { printf "  <public type=\"id\" name=\"%s\" id=\"%s\"/>\n", $2, $3; next }
       { n = $2; if ($1 == "style") gsub(/_/, ".", n) }
       ($1 " " $2) in have { printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3 }
       $1 == "style" && n != $2 && ($1 " " n) in have { printf "  <public type=\"style\" name=\"%s\" id=\"%s\"/>\n", n, $3 }' \
    "$out/have.txt" "$out/r.txt"
  echo '</resources>'
} > "$out/values/public.xml"

{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '$1 == "id" { printf "  <item type=\"id\" name=\"%s\"/>\n", $2 }' "$out/r.txt"
  echo '</resources>'
} > "$out/values/ids.xml"
rm -f "$out/r.txt" "$out/have.txt"
