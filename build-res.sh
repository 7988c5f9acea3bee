#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin has copied
# every AAR to target/aar/. It
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes, so that kotlinc,
#     javac and surefire see those classes (target/classes is on all their class paths);
#  2. runs aapt (v1) over src/main/res plus every AAR's res/, writing R.java for the app and
#     for every library package into target/generated-sources/r, and the compiled resources
#     (binary manifest + resources.arsc + res/) into target/app.ap_ for Robolectric.
set -euo pipefail
target=${1:-target}
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes"
res=(-S src/main/res)
pkgs=()
for aar in "$target"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt v1 lacks three things aapt2 accepts: the <id name=".."/> shorthand, a format=
    # on an android: attribute inside <declare-styleable>, and @id/x used before @+id/x
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  # a library with a non-empty R.txt gets its own R class (its code refers to it)
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/app.ap_"
