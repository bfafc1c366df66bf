# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR into target/aars/main/<group>.<artifact>-<version>.aar (compile scope) and
# target/aars/test/ (test-only AARs, e.g. androidx.test:monitor from Robolectric).
#  1. AAR classes onto the class path: classes.jar (+ libs/*.jar) unzipped into
#     target/classes (main AARs) or target/test-classes (test AARs).
#  2. R.java for the app package and every AAR package (aapt -m -J, --extra-packages),
#     and the binary resource apk Robolectric loads (aapt -F).
# Needs Debian packages: aapt android-framework-res unzip
set -euo pipefail
base=$1; out=$2
fw=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml
gen=$out/generated-sources/r
mkdir -p "$out/classes" "$out/test-classes" "$gen"

extract() { # $1 = unpacked aar dir, $2 = destination class dir
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null; fi
  done
}

for f in "$out"/aars/main/*.aar "$out"/aars/test/*.aar; do
  [ -f "$f" ] || continue
  rm -rf "${f%.aar}"; unzip -qo "$f" -d "${f%.aar}"
done

res_args=(-S "$base/src/main/res")
pkgs=()
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
for d in "$out"/aars/main/*/; do
  [ -d "$d" ] || continue
  extract "$d" "$out/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "${d%/}/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
done
for d in "$out"/aars/test/*/; do
  [ -d "$d" ] || continue
  extract "$d" "$out/test-classes"
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$fw" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$gen" -F "$out/app-resources.ap_"
echo "aapt: R for $app_pkg + $(echo "$extra" | tr ':' ' ' | wc -w) AAR packages; $(( ${#res_args[@]} / 2 )) res dirs -> $out/app-resources.ap_"
