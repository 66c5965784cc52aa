#!/usr/bin/env bash
# run by exec-maven-plugin at generate-sources: bash tools/main-sources.sh ${project.basedir} ${project.build.directory}
# Lays target/main-src as links to every file of src/main/java that tools/kept-out.txt (or -Dkept.out) does not name.
set -euo pipefail
BASE=${1:-.}; T=${2:-$BASE/target}; KEPT_OUT=${3:-$BASE/tools/kept-out.txt}; OUT="$T/main-src"
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort > "$T/main-src.all"
grep -vE '^\s*(#|$)' "$KEPT_OUT" | sed 's/\s.*$//' | sort -u > "$T/main-src.out" || true
comm -23 "$T/main-src.all" "$T/main-src.out" | while read -r f; do
  mkdir -p "$OUT/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$OUT/$f"
done
