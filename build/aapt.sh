#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the aars, puts their classes where javac and Robolectric find them
# (Robolectric's own aars with the tests), makes R and the resources apk with Debian's aapt, and tells
# Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=()
packages=()
for file in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
    [ -f "$file" ] || continue
    aar="${file%.aar}/"
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    case "$file" in "$target"/test-aars/*) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        res+=(-S "$aar"res)
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/twmusic8.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$PWD/$target/twmusic8.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.othersong.twmusic8
END
