#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar (main) and target/aar-test (test),
# merges their classes.jar into target/classes / target/test-classes, and runs Debian's aapt (v1) over
# src/main/res + every AAR's res to produce R.java (app package + each library package whose code uses R)
# and target/resources.ap_ (the resources apk Robolectric loads).
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd); T="$BASE/target"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 = dir with *.aar, $2 = classes output dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d/classes"
      (cd "$d" && jar xf "$aar")
      [ -f "$d/classes.jar" ] && (cd "$d/classes" && jar xf ../classes.jar && rm -rf META-INF)
      for lib in "$d"/libs/*.jar; do [ -e "$lib" ] && (cd "$d/classes" && jar xf "$lib" && rm -rf META-INF); done
    fi
    cp -R "$d/classes/." "$2/"
  done
}
unpack "$T/aar" "$T/classes"
unpack "$T/aar-test" "$T/test-classes"

RES=(-S "$BASE/src/main/res"); PKGS=()
for d in "$T"/aar/*/; do
  d="${d%/}"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class is only needed for library packages whose bytecode refers to it
  if [ -n "$pkg" ] && grep -rqa "${pkg//.//}/R\\$" "$d/classes" 2>/dev/null; then PKGS+=("$pkg"); fi
done
GEN="$T/generated-sources/aapt"; APK="$T/resources.ap_"
# up to date? (nothing under res/, assets/, the manifest, the AARs or this script is newer than the apk)
if [ -f "$APK" ] && [ -d "$GEN" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" \
     $( [ -d "$BASE/src/main/assets" ] && echo "$BASE/src/main/assets") "$T/aar" "$0" -newer "$APK" -print -quit)" ]; then
  echo "aapt: resources up to date"; exit 0
fi
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -J "$GEN" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd:)" \
  -F "$APK"
