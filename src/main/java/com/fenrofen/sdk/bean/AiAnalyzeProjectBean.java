/*
 * Gson-mapped AI analysis settings: a top-level enable value and package AI type kept as raw
 * strings, a ProjectsDTO with one string per detection category, and two booleans. Each tag that
 * AiModel.getCloudTag returns, except "smokefire", matches a JSON key in ProjectsDTO, such as
 * "wild_animal" or "packageAi".
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class AiAnalyzeProjectBean {
    /**
     * Kept as a String rather than a boolean, so whatever text the JSON holds is stored unparsed
     * and callers must compare the text themselves.
     */
    @SerializedName("enable")
    private String enable;
    @SerializedName("packageAiType")
    private String packageAiType;
    @SerializedName("projects")
    private ProjectsDTO projects;
    private boolean aiFilter;
    /**
     * Also unannotated, so its JSON key is "aiCustomTagAvailable"; it defaults to false.
     */
    private boolean aiCustomTagAvailable;

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getPackageAiType() {
        return packageAiType;
    }

    public void setPackageAiType(String packageAiType) {
        this.packageAiType = packageAiType;
    }

    public ProjectsDTO getProjects() {
        return projects;
    }

    public void setProjects(ProjectsDTO projects) {
        this.projects = projects;
    }

    public boolean isAiFilter() {
        return aiFilter;
    }

    public void setAiFilter(boolean aiFilter) {
        this.aiFilter = aiFilter;
    }

    public boolean isAiCustomTagAvailable() {
        return aiCustomTagAvailable;
    }

    public void setAiCustomTagAvailable(boolean aiCustomTagAvailable) {
        this.aiCustomTagAvailable = aiCustomTagAvailable;
    }

    /**
     * Has no no-arg constructor. When Gson builds it, the object is allocated without running
     * either constructor, so any category missing from the JSON stays null.
     */
    public static class ProjectsDTO {
        @SerializedName("person")
        private String person;
        @SerializedName("car")
        private String car;
        @SerializedName("pet")
        private String pet;
        /**
         * JSON key is "packageAi", the same text as AiInfo.PACKAGE and AiModel.PACKAGE's cloud
         * tag. AiModel.PACKAGE's local tag is "package", which would not match this key.
         */
        @SerializedName("packageAi")
        private String packageX;
        /**
         * Unannotated fields in this class use their own names as keys, so this one is
         * "babysmile", and wild_cat and wild_boar below keep their underscores.
         */
        private String babysmile;
        @SerializedName("baby_cover_face")
        private String babyCoverFace;
        @SerializedName("baby_lie_down")
        private String babyLieDown;
        /**
         * The key is all lowercase, "glassbroken", matching both tags of AiModel.GLASS_BROKEN.
         */
        @SerializedName("glassbroken")
        private String glassBroken;
        @SerializedName("shot")
        private String shot;
        private String baby;
        private String deer;
        private String turkey;
        private String wolf;
        private String bear;
        private String wild_cat;
        private String wild_boar;
        /**
         * Unannotated, so the key is "fall"; there is no field for AiModel.SMOKE_FIRE's
         * "smokefire" tag.
         */
        private String fall;
        private String fire;
        @SerializedName("cry")
        private String cry;
        @SerializedName("bark")
        private String bark;
        @SerializedName("wild_animal")
        private String wildAnimal;
        @SerializedName("bird")
        private String bird;

        public String getBabysmile() {
            return babysmile;
        }

        public void setBabysmile(String babysmile) {
            this.babysmile = babysmile;
        }

        public String getFall() {
            return fall;
        }

        public void setFall(String fall) {
            this.fall = fall;
        }

        /**
         * Sets only person, car, pet and packageX; every other category stays null until its
         * setter runs.
         */
        public ProjectsDTO(String person, String car, String pet, String packageX) {
            this.person = person;
            this.car = car;
            this.pet = pet;
            this.packageX = packageX;
        }
        /**
         * Adds cry, bark, wildAnimal and bird to the four core categories; babysmile, fall, fire,
         * shot, the baby entries and the named animals still start null.
         */
        public ProjectsDTO(String person, String car, String pet,
                           String packageX, String cry, String bark,
                           String wildAnimal, String bird) {
            this.person = person;
            this.car = car;
            this.pet = pet;
            this.packageX = packageX;
            this.cry = cry;
            this.bark = bark;
            this.wildAnimal = wildAnimal;
            this.bird = bird;
        }

        public String getCry() {
            return cry;
        }

        public void setCry(String cry) {
            this.cry = cry;
        }

        public String getBark() {
            return bark;
        }

        public void setBark(String bark) {
            this.bark = bark;
        }

        /**
         * The key is "wild_animal", which AiModel.WILD_ANIMAL returns as its cloud tag; its local
         * tag is "wildlife" instead.
         */
        public String getWildAnimal() {
            return wildAnimal;
        }

        public void setWildAnimal(String wildAnimal) {
            this.wildAnimal = wildAnimal;
        }

        public String getBird() {
            return bird;
        }

        public void setBird(String bird) {
            this.bird = bird;
        }

        public String getFire() {
            return fire;
        }

        public void setFire(String fire) {
            this.fire = fire;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getPet() {
            return pet;
        }

        public void setPet(String pet) {
            this.pet = pet;
        }

        /**
         * Backed by the "packageAi" key, not "packageX".
         */
        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }
        public String getShot() {
            return shot;
        }

        public void setShot(String shot) {
            this.shot = shot;
        }

        public String getGlassBroken() {
            return glassBroken;
        }

        public void setGlassBroken(String glassBroken) {
            this.glassBroken = glassBroken;
        }

        public String getBabyLieDown() {
            return babyLieDown;
        }

        public void setBabyLieDown(String babyLieDown) {
            this.babyLieDown = babyLieDown;
        }

        public String getBabyCoverFace() {
            return babyCoverFace;
        }

        public void setBabyCoverFace(String babyCoverFace) {
            this.babyCoverFace = babyCoverFace;
        }

        public String getBaby() {
            return baby;
        }

        public void setBaby(String baby) {
            this.baby = baby;
        }

        public String getDeer() {
            return deer;
        }

        public void setDeer(String deer) {
            this.deer = deer;
        }

        public String getTurkey() {
            return turkey;
        }

        public void setTurkey(String turkey) {
            this.turkey = turkey;
        }

        public String getWolf() {
            return wolf;
        }

        public void setWolf(String wolf) {
            this.wolf = wolf;
        }

        public String getBear() {
            return bear;
        }

        public void setBear(String bear) {
            this.bear = bear;
        }

        public String getWild_cat() {
            return wild_cat;
        }

        public void setWild_cat(String wild_cat) {
            this.wild_cat = wild_cat;
        }

        public String getWild_boar() {
            return wild_boar;
        }

        public void setWild_boar(String wild_boar) {
            this.wild_boar = wild_boar;
        }
    }
}
