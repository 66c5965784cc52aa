#!/usr/bin/env bash
# run by exec-maven-plugin at generate-sources: bash tools/android-res.sh ${project.basedir} ${project.build.directory}
# Unpacks the AARs (classes into target/classes), packs the app's and the AARs' resources with Debian's aapt into
# target/resources.ap_ (the apk Robolectric reads) and generates R for the app and every package that imports an R.
set -euo pipefail
BASE=$(realpath "${1:-.}"); T=${2:-$BASE/target}; FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.norreza.employer.android
R_PKGS=com.norreza.epwk_lib:com.sdk:io.rong.imkit:com.milanix.networklib
explode() { # $1 dir of .aar files, $2 unpack root, $3 classes destination
  mkdir -p "$2" "$3"
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$f")
      if [ -d "$d/res" ]; then   # aapt1 compatibility rewrites
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
          -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
      fi
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -qo "$j" -d "$3"; fi; done
  done
}
explode "$T/aar-files" "$T/aars" "$T/classes"
explode "$T/test-aar-files" "$T/test-aars" "$T/test-classes"
RES_ARGS=(-S "$BASE/src/main/res"); PKGS=$R_PKGS
for d in "$T"/aars/*/; do
  [ -d "$d/res" ] || continue
  RES_ARGS+=(-S "$d/res")
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
ASSETS=(); if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" \
  "${ASSETS[@]}" -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$BASE/src/main/AndroidManifest.xml" "$(realpath "$T/resources.ap_")" "$APP_PKG" \
  > "$T/test-classes/com/android/tools/test_config.properties"
