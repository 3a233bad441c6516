/*
 * Plain public-field holders for the Gemini calls in GeminiService. A request carries a list of
 * Content turns and an optional systemInstruction. Each Content pairs a role with its text Parts.
 * A response returns Candidates that wrap Content together with a finish reason and an index.
 * ModelList and Model describe the result of the model listing call.
 */
package zennotec.launcher.orbitui.data.model;

import java.util.List;

public class GeminiModels {

    // ---------------- REQUEST ----------------

    public static class GeminiRequest {
        public List<Content> contents;
        public Content systemInstruction;
    }

    public static class Content {
        public String role;
        public List<Part> parts;

        public Content(String role, List<Part> parts) {
            this.role = role;
            this.parts = parts;
        }
    }

    public static class Part {
        public String text;

        public Part(String text) {
            this.text = text;
        }
    }

    // ---------------- RESPONSE ----------------

    public static class GeminiResponse {
        public List<Candidate> candidates;
    }

    public static class Candidate {
        public Content content;
        public String finishReason;
        public int index;
    }

    // ---------------- MODELS ----------------

    public static class ModelList {
        public List<Model> models;
    }

    public static class Model {
        public String name;
        public String displayName;
        public String version;
    }
}
