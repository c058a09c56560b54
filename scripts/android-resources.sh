#!/usr/bin/env bash
# Run by the pom after Ivy has retrieved the libraries into target/ivy/<conf>/: puts their classes
# into target/classes (androidx.test's into target/test-classes), compiles the manifest, the app's
# resources and the libraries' resources into target/resources.ap_ with Debian's aapt, writes the
# libraries' R classes to target/generated-sources/aapt and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/aapt"
mkdir -p "$t/aar" "$t/assets" "$t/generated-sources/aapt" "$t/test-classes/com/android/tools"
packages=() res=()
for conf in default test; do
  out=$t/classes; [ $conf = test ] && out=$t/test-classes
  for f in "$t/ivy/$conf"/*; do
    name=$(basename "$f")
    case $name in
      *kotlin-stdlib*) ;;  # the pom brings Kotlin's own
      *.jar) unzip -qqo "$f" -d "$out" ;;
      *.aar)
        d=$t/aar/${name%.aar}
        unzip -qqo "$f" -d "$d"
        [ ! -f "$d/classes.jar" ] || unzip -qqo "$d/classes.jar" -d "$out"
        [ $conf = default ] && [ -d "$d/res" ] || continue
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        # aapt2 syntax that aapt lacks, and folders for API 31 and later, which it can't compile.
        find "$d/res" -maxdepth 1 -name '*-v[3-9][0-9]*' ! -name '*-v30*' -exec rm -rf {} +
        find "$d/res" -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr name="android:lStar"\s*/>##g' \
          -e 's#(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"#\1#g' \
          -e 's#(<attr) format="[^"]*"([^>]*name="android:)#\1\2#g' {} +
        find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res+=(-S "$d/res") ;;
    esac
  done
done
# Classes for newer Java versions than the compile's.
rm -rf "$t/classes/module-info.class" "$t/classes/META-INF/versions"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" \
  -J "$t/generated-sources/aapt" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# src/main/java holds the app's own R; core reads ColorStateListItem_android_lStar, which aapt drops.
rm "$t/generated-sources/aapt/com/valledex/africaa/R.java"
find "$t/generated-sources/aapt" -name R.java -exec sed -i -E \
  's#^(\s*public static final int ColorStateListItem_)lStar(\s*=\s*[0-9]+;)#&\n\1android_lStar\2#' {} +
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$t/assets
android_custom_package=com.valledex.africaa
PROPS
