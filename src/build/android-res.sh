#!/usr/bin/env bash
# Resource pipeline of the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar, jetifies the old support-library
# ones, puts their classes into target/classes, and runs one Debian aapt over the app's and the AARs'
# resources: R.java for every R package in target/generated-sources/aapt, and target/resources.ap_
# (the resource apk Robolectric reads).
# Usage: android-res.sh <jetifier class path> <extra R packages, colon-separated> [build directory, default target]
set -euo pipefail

JETIFIER_CP="$1"
EXTRA_PACKAGES="$2"
TARGET="${3:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
AAR=$TARGET/aar
GEN=$TARGET/generated-sources/aapt
STAMP=$AAR/.stamp

if [ -f "$STAMP" ] && [ -z "$(find pom.xml src/build src/main/AndroidManifest.xml src/main/res src/main/assets \
        "$AAR"/*.aar -newer "$STAMP" 2>/dev/null | head -1)" ]; then
    echo "android-res: up to date"
    exit 0
fi
command -v aapt >/dev/null || { echo "android-res: aapt missing (apt-get install aapt android-framework-res)"; exit 1; }

rm -rf "$GEN" "$TARGET/resources.ap_"
mkdir -p "$GEN" "$TARGET/classes"

# 1. jetify the AARs (other than androidx.*) that still refer to android.support
to_jetify=()
for aar in "$AAR"/*.aar; do
    name=$(basename "$aar" .aar)
    case "$name" in androidx.*) continue ;; esac
    unzip -p "$aar" classes.jar > "$AAR/classes.tmp" 2>/dev/null || true
    if unzip -p "$AAR/classes.tmp" 2>/dev/null | grep -a 'android/support' >/dev/null \
            || unzip -p "$aar" 'res/*' 2>/dev/null | grep -a 'android.support' >/dev/null; then
        to_jetify+=("$aar" "$AAR/$name.jetified")
    fi
done
rm -f "$AAR/classes.tmp"
if [ ${#to_jetify[@]} -gt 0 ]; then
    java -cp "$JETIFIER_CP" src/build/Jetify.java "${to_jetify[@]}"
    for ((i = 0; i < ${#to_jetify[@]}; i += 2)); do
        mv "${to_jetify[i+1]}" "${to_jetify[i]}"
    done
fi

# 2. unpack, fix aapt2-only constructs and API 31's android:lStar (framework-res here is API 29), classes onto the class path
res_args=()
packages="$EXTRA_PACKAGES"
for aar in "$AAR"/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$AAR/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$TARGET/classes"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g'
        ids=$(grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$dir/res" | sed 's#@+id/##' | sort -u || true)
        if [ -n "$ids" ]; then
            mkdir -p "$dir/res/values"
            { echo '<?xml version="1.0" encoding="utf-8"?><resources>'
              for id in $ids; do echo "<item type=\"id\" name=\"$id\"/>"; done
              echo '</resources>'; } > "$dir/res/values/aapt1-ids.xml"
        fi
        res_args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        if [ -n "$pkg" ] && [ -s "$dir/R.txt" ] && [ -f "$dir/classes.jar" ] \
                && unzip -p "$dir/classes.jar" | grep -a "${pkg//.//}/R\\$" >/dev/null; then
            packages="$packages:$pkg"
        fi
    fi
done

# 3. one aapt run: R.java for every package, and the resource apk
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$FRAMEWORK" \
    -J "$GEN" -F "$TARGET/resources.ap_" \
    --extra-packages "$(echo "$packages" | tr ':' '\n' | grep -v '^net\.jablonet\.mobile$' | sort -u | paste -sd:)"

touch "$STAMP"
echo "android-res: R and resources.ap_ made"
